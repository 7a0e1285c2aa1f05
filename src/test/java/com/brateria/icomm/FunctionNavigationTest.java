/*
 * Shows the function navigation screen from a plain intent and checks that its pager holds three
 * pages with views attached and that back finishes it. It then checks that back leaves the screen
 * open when the intent carries the parent extra.
 */
package com.brateria.icomm;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.brateria.icomm.mer.function.navigation.activity.ICommFunctionNavigationActivity;
import com.brateria.icomm.mer.szs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.brateria.icomm.AppTestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FunctionNavigationTest {

	@Test
	public void startedByItsIntentItShowsThePagesAndBackClosesItUnlessAParentIsGiven() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ICommFunctionNavigationActivity.class);
		ICommFunctionNavigationActivity screen = show(ICommFunctionNavigationActivity.class, intent);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.function_navigation_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(pager.getChildCount() > 0);
		screen.onBackPressed();
		assertTrue(screen.isFinishing());

		ICommFunctionNavigationActivity fromParent = show(ICommFunctionNavigationActivity.class,
				new Intent(intent).putExtra("parent", "luanch"));
		fromParent.onBackPressed();
		assertFalse(fromParent.isFinishing());
	}
}

/*
 * Empty Observable subclass; observers use the inherited java.util.Observable API unchanged.
 */
package com.brateria.icomm.common.observer;

import java.util.Observable;

public class NotifySource extends Observable {
}

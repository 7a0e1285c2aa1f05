/*
 * Shows a non-cancelable, title-less dialog that presents the new version, download size and
 * description from a CheckVersionVo. The constructor stores the version data before building the
 * view, because binding reads it. Binding shows either the incremental-package layout or the
 * full-package layout and picks that layout's skip and update buttons. The getters expose the
 * buttons, close image and progress widgets so the caller can attach listeners and drive download
 * progress after construction.
 */
package com.brateria.icomm.mer.checkversion.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.checkversion.data.vo.CheckVersionVo;

public class UpdateDialog extends Dialog {

    //新版本大小
    private TextView versionSizeText;
    //跳过版本
    private Button skipButton;
    //更新
    private View updateButton;
    //进度条
    private LinearLayout progressLayout;
    /**
     * Lives inside progressLayout; updated through getProgressBar by whoever runs the download.
     */
    private ProgressBar progressBar;
    //进度文本
    private TextView progressText;
    //更新内容
    private TextView contentText;
    //新版本名称
    private TextView versionNameText;
    //取消按钮
    private Button cancelButton;
    //关闭图片
    private ImageView closeImage;

    /**
     * Read only while the views are bound during construction.
     */
    private CheckVersionVo versionInfo;

    public UpdateDialog(Context context, CheckVersionVo versionInfo) {
        // Dialog styling comes from the bbjc_dialog_theme resource passed to the Dialog
        // constructor.
        super(context, R.style.bbjc_dialog_theme);
        setCancelable(false);
        // Android requires window features to be requested before any content is set, so this must
        // stay ahead of createView, which calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must be assigned before createView, because bindViews reads it immediately.
        this.versionInfo = versionInfo;
        createView();
    }

    private void createView() {
        // Inflated with a null parent; the layout parameters are supplied afterwards through
        // setContentView.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.bbjc_dialog_update, null);
        //view绑定
        bindViews(dialogView);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The dialog spans the full screen width in pixels; with WRAP_CONTENT the height
        // follows the content.
        setContentView(dialogView, new LinearLayout.LayoutParams(dm.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void bindViews(View dialogView) {
        closeImage = (ImageView) dialogView.findViewById(R.id.bbjc_close_image);

        versionNameText = (TextView) dialogView.findViewById(R.id.bbjc_new_version_name);
        versionNameText.setText("发现新版本V" + versionInfo.getVersion());
        versionSizeText = (TextView) dialogView.findViewById(R.id.bbjc_new_version_size);
        versionSizeText.setText("更新大小：" + versionInfo.getSize() + "M");
        contentText = (TextView) dialogView.findViewById(R.id.bbjc_new_version_content);
        contentText.setText(versionInfo.getDescription());

        //进度条
        progressLayout = (LinearLayout) dialogView.findViewById(R.id.bbjc_local_download_progressbar);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.bbjc_download_progress);
        progressText = (TextView) dialogView.findViewById(R.id.bbjc_download_progress_text);
        cancelButton = (Button) dialogView.findViewById(R.id.bbjc_update_dialog_cancel_button);

        //获取是否有差量包
        String hasDiff = versionInfo.getHasIncPkg();
        // The incremental layout is used only when hasIncPkg equals "0" and the incremental URL,
        // MD5 and size are all non-empty. A null or any other flag, or one missing field, falls
        // through to the full-package layout.
        if ("0".equals(hasDiff) && !SWVerificationUtil.isEmpty(versionInfo.getIncUrl()) && !SWVerificationUtil.isEmpty(versionInfo.getIncMd5()) && !SWVerificationUtil.isEmpty(versionInfo.getIncSize())) {//有差量包
            //差量界面
            dialogView.findViewById(R.id.bbjc_dialog_none_diff_layout).setVisibility(View.GONE);
            dialogView.findViewById(R.id.bbjc_dialog_diff_layout).setVisibility(View.VISIBLE);

            // The skip and update fields are bound to the ids of whichever layout is visible, so
            // the getters return that layout's controls.
            skipButton = (Button) dialogView.findViewById(R.id.bbjc_dialog_diff_skip_button);
            updateButton = dialogView.findViewById(R.id.bbjc_dialog_diff_update_button);

            TextView oldSize = (TextView) dialogView.findViewById(R.id.bbjc_dialog_old_size_text);
            oldSize.setText(versionInfo.getSize() + "M");
            // The full size is drawn struck through beside the smaller incremental size. setFlags
            // replaces the whole paint flag set with this single flag.
            oldSize.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            TextView diffSize = (TextView) dialogView.findViewById(R.id.bbjc_dialog_diff_size_text);
            diffSize.setText(versionInfo.getIncSize() + "M");

            String isOptional = versionInfo.getIsOptional();
            // Only "0" marks an optional update. Any other value, including null, hides the skip
            // button and presets the progress text to 0%.
            if ("0".equals(isOptional)) {//可选更新
                skipButton.setVisibility(View.VISIBLE);
            } else {//强制更新
                skipButton.setVisibility(View.GONE);
                progressText.setText("已下载0%");
            }
        } else {//没有差量包
            //无差量界面
            dialogView.findViewById(R.id.bbjc_dialog_none_diff_layout).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.bbjc_dialog_diff_layout).setVisibility(View.GONE);
            skipButton = (Button) dialogView.findViewById(R.id.bbjc_skip_button);
            updateButton = dialogView.findViewById(R.id.bbjc_update_button);

            //获取是否可选升级
            String isOptional = versionInfo.getIsOptional();
            // Same optional-versus-forced rule as the incremental branch: only "0" keeps the skip
            // button visible.
            if ("0".equals(isOptional)) {//可选更新
                skipButton.setVisibility(View.VISIBLE);
            } else {//强制更新
                skipButton.setVisibility(View.GONE);
                progressText.setText("已下载0%");
            }
        }
    }

    /**
     * Every widget field below is assigned during construction, so callers can use the getters as
     * soon as the dialog exists.
     */
    public LinearLayout getProgressLayout() {
        return progressLayout;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getProgressText() {
        return progressText;
    }

    public View getUpdateButton() {
        return updateButton;
    }

    public Button getSkipButton() {
        return skipButton;
    }

    public ImageView getCloseImage() {
        return closeImage;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

}

/*
 * Shows a full-screen, non-cancelable dialog that presents a policy page in a WebView, with a
 * title above and reject and agree buttons below. The constructor fixes the panel size at 90% of
 * the screen width and 80% of its height, and onCreate builds the whole view tree in code. The
 * page comes from the given URL, or from a bundled asset when that URL is empty. Agree dismisses
 * the dialog and then calls the listener; reject dismisses it and finishes the host activity, so
 * the context must be an Activity.
 */
package com.lanrinex.nanobox.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PrivacyDialog extends Dialog {

    /**
     * Called once, after the dialog is dismissed, when the user taps the agree button.
     */
    public interface OnAgreeListener {
        void onAgree();
    }

    private static final String TITLE_TEXT = "游戏用户协议和隐私政策";
    private static final int TITLE_HEIGHT = 50;
    private static final int TITLE_TEXT_SIZE = 20;

    /**
     * Fallback page, loaded when the caller passes a null or empty URL.
     */
    private static final String FILE_URL = "file:///android_asset/nano_privacy_policy.html";

    private static final String SPLIT_LINE_COLOR = "#507298";

    private static final int DIALOG_CORNER_RADIUS = 8;

    /**
     * Color.parseColor reads eight hex digits as alpha plus RGB, so the panel background is partly
     * see-through.
     */
    private static final String DIALOG_BG_COLOR = "#77445566";

    private static final String BUTTON_AGREE_TX = "同意";

    private static final String BUTTON_REJECT_TX = "拒绝";

    private static final int BUTTON_CORNER_RADIUS = 8;

    private static final int BUTTON_TEXT_SIZE = 18;

    private static final String BUTTON_REJECT_BG_COLOR = "#35556e";

    private static final String BUTTON_AGREE_BG_COLOR = "#cba565";

    private Context mContext;
    private String mHtmlUrl;

    private OnAgreeListener mAgreeListener;

    /**
     * Pixel size of the centered panel, computed once in the constructor from the screen size at
     * that moment.
     */
    private int mWidth;
    private int mHeight;

    public PrivacyDialog(Context context, String htmlUrl, OnAgreeListener listener) {
        // A translucent full-screen theme lets the dialog cover the screen while the area outside
        // the panel stays see-through.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mContext = context;
        this.mHtmlUrl = htmlUrl;
        this.mAgreeListener = listener;
        // Back and outside taps cannot close the dialog, so the two buttons are the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without the dim, the transparent decor view leaves only the panel's own translucent
        // background on screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 背景透明
        getWindow().getDecorView().setBackgroundColor(getColor(android.R.color.transparent));

        // For example, a 1080 x 2340 px screen gives a 972 x 1872 px panel; a screen size of 0
        // gives a zero-sized panel.
        this.mWidth = (int) (getScreenWidth(mContext) * 0.9);
        this.mHeight = (int) (getScreenHeight(mContext) * 0.8);
    }

    private int dpToPxInt(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 8 dp at density 2.75 gives 22.5,
        // which becomes 22.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private int getColor(int resId) {
        return mContext.getResources().getColor(resId);
    }

    /**
     * Any Throwable is caught and turned into 0, so callers get a zero size instead of an
     * exception.
     */
    public static int getScreenHeight(Context context) {
        try {
            return context.getResources().getDisplayMetrics().heightPixels;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getScreenWidth(Context context) {
        try {
            return context.getResources().getDisplayMetrics().widthPixels;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Convenience entry point that builds the dialog and shows it at once; onCreate runs as part
     * of that first show.
     */
    public static void show(Context context, String htmlUrl, OnAgreeListener listener) {
        PrivacyDialog privacyDialog = new PrivacyDialog(context, htmlUrl, listener);
        privacyDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final LinearLayout mainLayout = new LinearLayout(mContext);
        // The root layout is sized to the full screen in pixels, and its centering gravity places
        // the smaller panel in the middle.
        ViewGroup.LayoutParams mainLayoutParams = new ViewGroup.LayoutParams(getScreenWidth(mContext), getScreenHeight(mContext));
        mainLayout.setGravity(Gravity.CENTER);

        final RelativeLayout relativeLayout = new RelativeLayout(mContext);
        final GradientDrawable dialogGradientDrawable = new GradientDrawable();
        dialogGradientDrawable.setCornerRadius(dpToPxInt(DIALOG_CORNER_RADIUS));
        dialogGradientDrawable.setColor(Color.parseColor(DIALOG_BG_COLOR));
        relativeLayout.setBackground(dialogGradientDrawable);
        ViewGroup.LayoutParams reLayoutParams = new ViewGroup.LayoutParams(mWidth, mHeight);

        final TextView title = new TextView(mContext);
        // Generated ids let the RelativeLayout rules below refer to the title, button row and
        // divider.
        final int idTitle = View.generateViewId();
        title.setId(idTitle);
        final RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPxInt(TITLE_HEIGHT));
        title.setGravity(Gravity.CENTER);
        title.setText(TITLE_TEXT);
        title.setTextColor(mContext.getResources().getColor(android.R.color.white));
        title.setTextSize(TITLE_TEXT_SIZE);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        final RelativeLayout buttonLayout = new RelativeLayout(mContext);
        final int idButtonLayout = View.generateViewId();
        buttonLayout.setId(idButtonLayout);
        final RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 底部
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        final View splitLine = new View(mContext);
        final int idSplitLine = View.generateViewId();
        splitLine.setId(idSplitLine);
        // A 5 px wide, title-high view with no background; it is invisible and serves only as the
        // center anchor for the two buttons.
        final RelativeLayout.LayoutParams splitLineParams = new RelativeLayout.LayoutParams(5, dpToPxInt(TITLE_HEIGHT));
        splitLineParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        final Button buttonCancel = new Button(mContext);
        final RelativeLayout.LayoutParams buttonCancelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligning the right edge to the center anchor, together with a 30 dp right margin, puts
        // the reject button just left of center.
        buttonCancelParams.addRule(RelativeLayout.ALIGN_RIGHT, idSplitLine);
        buttonCancelParams.setMargins(0, dpToPxInt(5), dpToPxInt(30), dpToPxInt(5));
        final GradientDrawable buttonCancelGradientDrawable = new GradientDrawable();
        buttonCancelGradientDrawable.setCornerRadius(dpToPxInt(BUTTON_CORNER_RADIUS));
        buttonCancelGradientDrawable.setColor(Color.parseColor(BUTTON_REJECT_BG_COLOR));
        buttonCancel.setBackground(buttonCancelGradientDrawable);
        buttonCancel.setPadding(dpToPxInt(40), dpToPxInt(10), dpToPxInt(40), dpToPxInt(10));
        buttonCancel.setText(BUTTON_REJECT_TX);
        buttonCancel.setTextSize(BUTTON_TEXT_SIZE);
        buttonCancel.setTextColor(getColor(android.R.color.white));
        buttonCancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        final Button buttonOk = new Button(mContext);
        final RelativeLayout.LayoutParams buttonOkParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Mirror of the reject button: left edge on the anchor plus a 30 dp left margin puts the
        // agree button just right of center.
        buttonOkParams.addRule(RelativeLayout.ALIGN_LEFT, idSplitLine);
        buttonOkParams.setMargins(dpToPxInt(30), dpToPxInt(5), 0, dpToPxInt(5));
        final GradientDrawable buttonOkGradientDrawable = new GradientDrawable();
        buttonOkGradientDrawable.setCornerRadius(dpToPxInt(BUTTON_CORNER_RADIUS));
        buttonOkGradientDrawable.setColor(Color.parseColor(BUTTON_AGREE_BG_COLOR));
        buttonOk.setBackground(buttonOkGradientDrawable);
        buttonOk.setPadding(dpToPxInt(40), dpToPxInt(10), dpToPxInt(40), dpToPxInt(10));
        buttonOk.setText(BUTTON_AGREE_TX);
        buttonOk.setTextSize(BUTTON_TEXT_SIZE);
        buttonOk.setTextColor(mContext.getResources().getColor(android.R.color.white));
        buttonOk.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        buttonLayout.addView(splitLine, splitLineParams);
        buttonLayout.addView(buttonCancel, buttonCancelParams);
        buttonLayout.addView(buttonOk, buttonOkParams);

        final WebView webView = new WebView(mContext);
        final RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Although the WebView asks for MATCH_PARENT, the ABOVE and BELOW rules clip it to the
        // space between the title and the button row.
        webViewParams.addRule(RelativeLayout.ABOVE, idButtonLayout);
        webViewParams.addRule(RelativeLayout.BELOW, idTitle);
        webView.setBackgroundColor(getColor(android.R.color.transparent));

        // 上分割线
        final View topLine = new View(mContext);
        // A 1 px rule under the title, inset 20 dp on each side; it is added after the WebView, so
        // it draws on top of the page edge.
        final RelativeLayout.LayoutParams topLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        topLine.setBackgroundColor(Color.parseColor(SPLIT_LINE_COLOR));
        topLineParams.setMargins(dpToPxInt(20), 0, dpToPxInt(20), 0);
        topLineParams.addRule(RelativeLayout.BELOW, idTitle);

        // 底部分割线
        final View bottomLine = new View(mContext);
        final RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        bottomLine.setBackgroundColor(Color.parseColor(SPLIT_LINE_COLOR));
        bottomLineParams.setMargins(dpToPxInt(20), 0, dpToPxInt(20), 0);
        bottomLineParams.addRule(RelativeLayout.ABOVE, idButtonLayout);

        relativeLayout.addView(title, titleLayoutParams);
        relativeLayout.addView(buttonLayout, buttonLayoutParams);
        relativeLayout.addView(webView, webViewParams);
        relativeLayout.addView(topLine, topLineParams);
        relativeLayout.addView(bottomLine, bottomLineParams);

        mainLayout.addView(relativeLayout, reLayoutParams);

        // The content view must be set before the listeners are attached, because the buttons and
        // WebView only become part of the window here.
        setContentView(mainLayout, mainLayoutParams);

        // The client is set before loadUrl so the first load and any redirects already go through
        // its SSL and link handling.
        webView.setWebViewClient(mWebViewClient);
        // 加载网页
        if(TextUtils.isEmpty(mHtmlUrl)) {
            webView.loadUrl(FILE_URL);
        } else {
            webView.loadUrl(mHtmlUrl);
        }

        // 取消
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the activity finishes; the cast fails with a
                // ClassCastException if the dialog was built with a non-Activity context.
                dismiss();
                ((Activity) mContext).finish();
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes first, so the listener runs with the dialog already closed and
                // may open the next screen at once.
                dismiss();
                if(mAgreeListener != null) {
                    mAgreeListener.onAgree();
                }
            }
        });
    }

    /**
     * An instance field initializer, so it already exists when onCreate attaches it; subclasses
     * can read or replace it because it is protected.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On a certificate error the load is abandoned, so the page is not shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true tells WebView the app
            // handled it, so navigation never leaves the dialog.
            view.loadUrl(url);
            return true;
        }
    };
}

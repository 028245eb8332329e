/*
 * The static show method builds a dialog with a close button above a WebView, loads the url and
 * shows it. It sizes the window as a fraction of the screen and calls the listener on dismissal.
 * Links that start with urlScheme leave the WebView for the system; all other links load inside
 * it.
 */
package com.android.me.tool;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

// 网页窗口：x、y 为窗口占屏幕宽、高的比例，urlScheme 开头的链接交给系统打开，关闭时回调 OnCloseListener
public class WebDialog extends Dialog {

    public interface OnCloseListener {
        void onClose();
    }

    private WebDialog(Context context) {
        // A translucent theme with no title bar, so only the close button and the page appear.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public static void show(final Context context, float x, float y, String url, final String urlScheme, final OnCloseListener listener) {
        final WebDialog dialog = new WebDialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing here also triggers the dismiss listener set below, so onClose runs
                // once for this path.
                dialog.dismiss();
            }
        });

        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // With an empty or null scheme no link is intercepted. A matching link is opened
                // by the system; NEW_TASK lets a context that is not an Activity start it, and
                // returning true stops the WebView from loading it.
                if (!TextUtils.isEmpty(urlScheme) && link.startsWith(urlScheme)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                }
                // Returning false lets the WebView load the link itself.
                return false;
            }
        });
        webView.loadUrl(url);

        layout.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 makes the WebView fill all the height left under the button.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        dialog.setContentView(layout);
        // Runs on any dismissal, such as the close button or the back key, not only on the button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) listener.onClose();
            }
        });
        dialog.show();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // On a 1080-pixel-wide screen, x of 0.8 gives 864; an x of 0 or 1.5 falls outside (0, 1]
        // and gives the full width. Height follows the same rule with y.
        dialog.getWindow().setLayout(x > 0 && x <= 1 ? (int) (width * x) : width, y > 0 && y <= 1 ? (int) (height * y) : height);
    }
}

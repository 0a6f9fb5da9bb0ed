/*
 * Shows a help page in a WebView and closes when the back icon is tapped. onCreate inflates the
 * layout, binds the views, and turns on DOM storage, database storage and JavaScript (including
 * windows that JavaScript opens by itself). It then picks the page path from the bound device type
 * and the stored device name, and finally installs a WebViewClient that keeps link navigation
 * inside the same view. The host part of every address comes from the "faq.host" system property,
 * with a built-in fallback.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.constants.DeviceType;

import java.util.Locale;

public class FAQActivity extends BaseActivity {

    @BindView(R.id.goBack)
    ImageView goBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        ButterKnife.bind(this);
        // The settings are changed before any URL is loaded, so the first page already runs with
        // them.
        WebSettings webSettings = webView.getSettings();
        //设置webview可以执行javascript脚本
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode only exists from API 21. On older releases the WebView's own default
        // applies.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        Log.d("FAQDebug", "onCreate: " + Locale.getDefault().getLanguage());
        title.setText(getString(R.string.faq_title));
        // The stored object may be absent. Every branch that reads it checks both the object and
        // its name for null before calling contains.
        DeviceInfo deviceInfo = (DeviceInfo) PrefsStore.getObject(this, "DEVICE_INFO");
        if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026P) {
            webView.loadUrl(System.getProperty("faq.host", "http://docs.vendor.example") + "/index.php?s=/page/643");
        } else if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_M1) {
            // The "M1" test runs before "M2", so a name containing both gets the first page. If
            // the name contains neither, or is missing, this branch loads nothing and the WebView
            // stays empty.
            if (deviceInfo != null && deviceInfo.getName() != null && deviceInfo.getName().contains("M1")) {
                webView.loadUrl(System.getProperty("faq.host", "http://docs.vendor.example") + "/index.php?s=/page/638");
            } else if (deviceInfo != null && deviceInfo.getName() != null && deviceInfo.getName().contains("M2")) {
                webView.loadUrl(System.getProperty("faq.host", "http://docs.vendor.example") + "/index.php?s=/page/639");
            }
        } else {
            // Every other device type defaults to a general page unless the stored name contains
            // "019Lite".
            if (deviceInfo != null && deviceInfo.getName() != null && deviceInfo.getName().contains("019Lite")) {
                webView.loadUrl(System.getProperty("faq.host", "http://docs.vendor.example") + "/index.php?s=/page/649");
            } else {
                webView.loadUrl(System.getProperty("faq.host", "http://docs.vendor.example") + "/index.php?s=/page/611");
            }
        }

        // Loading the requested URL into the same view and returning true keeps taps on links
        // inside this screen rather than handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= 21) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return true;
            }
        });
    }


    /**
     * Bound by FAQActivity_ViewBinding. It only finishes the activity, returning to the previous
     * screen.
     */
    @OnClick(R.id.goBack)
    public void onViewClicked() {
        finish();
    }
}

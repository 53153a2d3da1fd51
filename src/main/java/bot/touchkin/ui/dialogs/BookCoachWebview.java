/*
 * Hosts a web page in a full-screen dialog and bridges it to the app. onCreateView clears the
 * WebView's history, form data and cache, loads the "url" argument, and registers JsBridge under
 * the name "webview_callbacks"; its methods forward to an anonymous WebBridgeCallbacks that opens
 * the chat screen, passes payment or login requests to BookCoachListener, or dismisses. The
 * WebViewClient hides the spinner when a page finishes, reports load, HTTP and SSL errors as
 * "PRE_PURCHASE_WEBVIEW_FAILED" events, and sends every navigation through handleWebIntent so
 * intent, tel and sms links open outside the WebView.
 */
package bot.touchkin.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.layoututils.CustomWebView;

import com.google.gson.Gson;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

public class BookCoachWebview extends DialogFragment {
    private String url;
    View rootView;
    private BookCoachListener listener;
    private CustomWebView webView;
    private int transactionId;

    /**
     * Used when the framework recreates the fragment; listener is then null, so payment and login
     * requests from the page do nothing.
     */
    public BookCoachWebview() {
    }

    public BookCoachWebview(BookCoachListener listener) {
        this.listener=listener;

    }
    /**
     * Turns a flat JSON object into string extras; every value goes through getString, so
     * {"step":2} becomes "step" to "2" and a nested object becomes its JSON text. Malformed JSON
     * is logged and yields an empty bundle, or whatever keys were copied before the error.
     */
    private Bundle jsonToBundle(String json) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jObject = new JSONObject(json);
            Iterator<?> keys = jObject.keys();
            while(keys.hasNext() ){
                String key = (String)keys.next();
                String value = jObject.getString(key);
                bundle.putString(key, value);
            }
        }
        catch (Exception e){
            Logger.log("EXCEPTION",e.getMessage());
        }
        return bundle;
    }


    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Implemented by the host to react to payment and coach-login requests coming from the page.
     */
    public interface BookCoachListener{
        void onPaymentRequested();
        void onCoachLoginRequested();
    }

    /**
     * Object exposed to the page's JavaScript; only methods annotated with JavascriptInterface are
     * callable, and they run on a WebView background thread rather than the main thread.
     */
    public class JsBridge{
        WebBridgeCallbacks callbacks;
        Context context;
        JsBridge(Context context, WebBridgeCallbacks callbacks){
            this.callbacks=callbacks;
            this.context=context;
        }
        @JavascriptInterface
        public void coachLogin() {
            callbacks.onCoachLoginRequested();
        }
        @JavascriptInterface
        public void initiatePayment(){
            callbacks.onPaymentRequested();
        }
        @JavascriptInterface
        public void trigger_bot(String data){
           callbacks.onTriggerBot(data);
        }
        @JavascriptInterface
        public void logEvent(String name, String data){
            Logger.log("logEvent:",name+" "+data);
            // The page's event data is converted to a Bundle, with every value as a string, before
            // being logged as an analytics event.
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent(name, jsonToBundle(data)));

        }
        @JavascriptInterface
        public void close(){
           callbacks.close();
        }
        @JavascriptInterface
        public void hideCloseButton(){
            // The view is captured once and changed through post, because this method runs off the
            // main thread and views may only be touched on it.
            final View root = rootView;
            if(root!=null)
               root.post(() -> {
                   if(root.findViewById(R.id.webview_close)!=null)
                      root.findViewById(R.id.webview_close).setVisibility(View.GONE);
               });
        }

    }

    /**
     * Returns true when the URL was handled outside the WebView, which stops it from loading
     * there; false lets the WebView load it normally.
     */
    boolean handleWebIntent(WebView view, String url) {
        Logger.log("webview","handleWebIntent: "+url);
        if (url.startsWith("intent://")) {
            try {
                Context context = view.getContext();
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    view.stopLoading();

                    // If no activity can take the intent, the page's "browser_fallback_url" extra
                    // is loaded in the WebView instead.
                    if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        context.startActivity(intent);
                    } else {
                        // Could not resolve the intent - fall back to the "browser_fallback_url".
                        view.loadUrl(intent.getStringExtra("browser_fallback_url"));
                    }
                    return true;
                }
            } catch (URISyntaxException e) {
                // An invalid Intent was specified - it is ignored.
            }
        }
        else if(url.contains("tel:")){
            Uri telUri = Uri.parse(url);
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, telUri);
            try{
                startActivity(callIntent);
            }
            catch (Exception e){
                Logger.log("EXCEPTION",e.getMessage());
            }
            // Returns true even when no app could take the call intent, so the WebView never tries
            // to load tel links itself.
            return true;

        }
        else if(url.contains("sms:")){
            Uri smsUri = Uri.parse(url);
            Intent messageIntent = new Intent(Intent.ACTION_VIEW, smsUri);
            try{
                startActivity(messageIntent);
            }
            catch (Exception e){
                Logger.log("EXCEPTION",e.getMessage());
            }
            return  true;
       }
        return false;
    }


    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);

        transactionId = transaction.commit();
        return transactionId;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window=getDialog().getWindow();
        if(window!=null){
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The spinner stays visible until onPageFinished hides it.
        rootView = inflater.inflate(R.layout.coach_dialog, container);
        rootView.findViewById(R.id.webview_spinner).setVisibility(View.VISIBLE);
        webView = rootView.findViewById(R.id.coach_detail_webview);
        webView.setVisibility(View.VISIBLE);

        // History, form data and cache are cleared, and LOAD_NO_CACHE is set below, so each
        // opening fetches the page fresh.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // Compatibility mode lets an HTTPS page load some HTTP subresources such as images.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // DOM storage is turned on so the page can use localStorage.
        webView.getSettings().setDomStorageEnabled(true);
        ChatApplication.logEventByName("WEB_VIEW_OPENED");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The spinner is hidden only while the fragment is resumed; a page that finishes
                // while it is paused leaves the spinner showing.
                if(isResumed()){
                    if (webView != null) {
                        rootView.findViewById(R.id.webview_spinner).setVisibility(View.GONE);

                    }

                }
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Bundle params = new Bundle();

                // The error code and description are recorded only on API 23 and later; on older
                // devices the event carries just the URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    params.putInt("STATUS", error.getErrorCode());
                    params.putString("MESSAGE", String.valueOf(error.getDescription()));
                }
                // URI is the dialog's url field, the page it opened, not the failing request's
                // URL, so subresource failures are logged against the top-level page.
                params.putString("URI", url);
                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("PRE_PURCHASE_WEBVIEW_FAILED", params));
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                Bundle params = new Bundle();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int statusCode = errorResponse.getStatusCode();
                    params.putInt("STATUS", statusCode);
                }
                params.putString("URI", url);
                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("PRE_PURCHASE_WEBVIEW_FAILED", params));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling cancels the load, so pages with certificate errors are
                // never shown; the error is only logged.
                super.onReceivedSslError(view, handler, error);
                Bundle params = new Bundle();
                int code = error.getPrimaryError();
                params.putInt("STATUS", code);
                params.putString("URI", url);
                params.putString("MESSAGE", error.toString());
                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("PRE_PURCHASE_WEBVIEW_FAILED", params));
             }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both overloads route through handleWebIntent, passing the webView field rather
                // than the view argument.
                return handleWebIntent(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                return handleWebIntent(webView, request.getUrl().toString());
            }

        });
        webView.setBackgroundColor(getResources().getColor(R.color.app_background));
        webView.setWebChromeClient(new WebChromeClient());


        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("url")) {
            // url stays unchanged when the argument is missing.
            url = bundle.getString("url");
        }
        webView.loadUrl(url);
        webView.addJavascriptInterface(new JsBridge(getActivity(), new WebBridgeCallbacks() {
            @Override
            public void onTriggerBot(String data) {
                Intent intent=new Intent(getActivity(),WysaChatActivity.class);
                Gson gson=new Gson();
                // The card is passed to WysaChatActivity as "cardItem", and its gradient colors,
                // if a background is present, as "window_background".
                CardsItem cta=gson.fromJson(data,new com.google.gson.reflect.TypeToken<CardsItem>(){}.getType());
                Bundle bundle=new Bundle();
                bundle.putSerializable("cardItem", cta);
                if(cta.getBackground()!=null){
                    bundle.putStringArrayList("window_background",new ArrayList<>(cta.getBackground().getGradient().getColors()));
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onPaymentRequested() {
                // Payment notifies the listener and then dismisses; login below dismisses first
                // and then notifies. Either way nothing happens without a listener.
                if(listener!=null){
                    listener.onPaymentRequested();
                    dismiss();
                }
            }

            @Override
            public void onCoachLoginRequested() {
                if(listener!=null){
                    dismiss();
                    listener.onCoachLoginRequested();
                }
            }

            @Override
            public void close() {
                dismiss();
            }
        }), "webview_callbacks");

        rootView.findViewById(R.id.webview_close).setOnClickListener(this::onCloseClicked);


        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();
        Window window=getDialog().getWindow();

        if (window != null) {
            // Stretches the dialog window to fill the screen, as dialogs wrap their content by
            // default.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        }
    }

    public interface WebBridgeCallbacks {
        void onTriggerBot(String data);
        void onPaymentRequested();
        void onCoachLoginRequested();

        void close();
    }

}

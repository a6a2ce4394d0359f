/*
 * Single-method callback contract that passes a string tag to its implementer.
 */
package mwkj.dl.qlzs.webview;

/**
 * 为webview 注入的js方法
 */
public interface WebViewJavaScriptFunction {
    /**
     * Returns nothing, so the caller receives no result.
     */
    void onJsFunctionCalled(String tag);
}

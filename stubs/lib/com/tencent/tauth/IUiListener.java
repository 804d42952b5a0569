/*
 * Stand-in for the messenger open SDK's sign-in surface, which no registry here serves: the
 * callback the sign-in result is handed to.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}

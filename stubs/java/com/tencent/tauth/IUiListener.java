/* Stand-in for the Tencent QQ SDK: receiver of a share result. */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}

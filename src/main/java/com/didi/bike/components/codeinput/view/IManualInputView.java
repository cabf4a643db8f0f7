/*
 * Contract for the manual vehicle-code panel: show, hide and reset it, toggle the error hint, and
 * report back, confirm and close through ManualInputViewListener.
 */
package com.didi.bike.components.codeinput.view;

import com.didi.onecar.base.IView;

public interface IManualInputView extends IView {

	interface ManualInputViewListener {

		void onBack();

		void onConfirm(int bikeType, String bikeCode);

		void onClose();

	}

	void show(CharSequence prompt);

	void hide();

	void resetInput();

	void setListener(ManualInputViewListener listener);

	void setErrorVisible(boolean visible);

	void onKeyboardStateChanged(boolean visible);

}

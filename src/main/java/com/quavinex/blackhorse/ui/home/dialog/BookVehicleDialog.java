/*
 * Builds the booking confirmation dialog, which explains the booking fee and the cancellation rule
 * before a vehicle is reserved. bindData fills two hint blocks, each with a title, a content line
 * and an icon, from the BookConfirm popup style. Each field falls back to a bundled string or
 * drawable on its own. Every text passes through SpanUtil.highlight with the same red color
 * resource. The confirm and cancel views are returned to the base provider as the positive and
 * negative views.
 */
package com.quavinex.blackhorse.ui.home.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;
import com.quavinex.blackhorse.data.unlock.BookConfirm;
import com.quavinex.blackhorse.ui.R;
import com.didi.bike.utils.SpanUtil;

public class BookVehicleDialog extends DialogViewProvider<BookConfirm> {
    private TextView mCancel;

    private TextView mConfirm;

    private TextView mBookHintContent;
    private TextView mBookHintTitle;

    private TextView mCancelHintContent;
    private TextView mCancelHintTitle;
    private ImageView mBookHintIcon;
    private ImageView mCancelHintIcon;


    public BookVehicleDialog(BookConfirm data, DialogListener listener) {
        super(data, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_book_vehicle;
    }

    @Override
    protected void findViews(View view) {
        // bindData dereferences all eight of these fields, so it depends on findViews having run
        // first.
        mCancel = (TextView) findView(R.id.cancel);
        mConfirm = (TextView) findView(R.id.confirm);
        mBookHintContent = (TextView) findView(R.id.book_hint_content);
        mBookHintTitle = (TextView) findView(R.id.book_hint_title);
        mCancelHintContent = (TextView) findView(R.id.cancel_hint_content);
        mCancelHintTitle = (TextView) findView(R.id.cancel_hint_title);
        mBookHintIcon = (ImageView) findView(R.id.book_hint_icon);
        mCancelHintIcon = (ImageView) findView(R.id.cancel_hint_icon);


    }

    @Override
    protected void bindData(BookConfirm data) {
        super.bindData(data);
        // A missing popupWindowStyle is treated like missing data: the else branch fills all four
        // texts with defaults and leaves both icons untouched.
        if (data != null && data.popupWindowStyle != null) {
            // Each field falls back independently, so a response that sends only feeTitle still
            // gets the default fee content, cancel title and cancel content; an empty string
            // counts as missing, the same as null.
            if (TextUtils.isEmpty(data.popupWindowStyle.feeTitle)) {
                mBookHintTitle.setText(SpanUtil.highlight(getContext().getString(R.string.bh_dialog_book_hint_title_default), getContext().getResources().getColor(R.color.bh_color_E2391B)));
            } else {
                mBookHintTitle.setText(SpanUtil.highlight(data.popupWindowStyle.feeTitle, getContext().getResources().getColor(R.color.bh_color_E2391B)));
            }
            if (TextUtils.isEmpty(data.popupWindowStyle.feeContent)) {
                mBookHintContent.setText(SpanUtil.highlight(getContext().getString(R.string.bh_dialog_book_hint_content_default), getContext().getResources().getColor(R.color.bh_color_E2391B)));
            } else {
                mBookHintContent.setText(SpanUtil.highlight(data.popupWindowStyle.feeContent, getContext().getResources().getColor(R.color.bh_color_E2391B)));
            }
            if (TextUtils.isEmpty(data.popupWindowStyle.cancelTitle)) {
                mCancelHintTitle.setText(SpanUtil.highlight(getContext().getString(R.string.bh_dialog_book_cancel_hint_title_default), getContext().getResources().getColor(R.color.bh_color_E2391B)));
            } else {
                mCancelHintTitle.setText(SpanUtil.highlight(data.popupWindowStyle.cancelTitle, getContext().getResources().getColor(R.color.bh_color_E2391B)));
            }
            if (TextUtils.isEmpty(data.popupWindowStyle.cancelContent)) {
                mCancelHintContent.setText(SpanUtil.highlight(getContext().getString(R.string.bh_dialog_book_cancel_hint_content_default), getContext().getResources().getColor(R.color.bh_color_E2391B)));
            } else {
                mCancelHintContent.setText(SpanUtil.highlight(data.popupWindowStyle.cancelContent, getContext().getResources().getColor(R.color.bh_color_E2391B)));
            }
            // Icons are set only when a popup style exists, and each loadInto call pairs the
            // server icon URL with a bundled default drawable for that block.
            ImageLoaderService imageLoaderService = ServiceManager.getInstance().getService(getContext(), ImageLoaderService.class);

            imageLoaderService.loadInto(data.popupWindowStyle.feeIcon, R.drawable.bh_icon_book_hint_default, mBookHintIcon);
            imageLoaderService.loadInto(data.popupWindowStyle.cancelIcon, R.drawable.bh_icon_book_cancel_hint_default, mCancelHintIcon);


        } else {
            // Without style data the dialog still renders every text from string resources,
            // highlighted in the same color as the server-driven texts.
            mBookHintTitle.setText(SpanUtil.highlight(getContext().getString(R.string.bh_dialog_book_hint_title_default), getContext().getResources().getColor(R.color.bh_color_E2391B)));
            mBookHintContent.setText(SpanUtil.highlight(getContext().getString(R.string.bh_dialog_book_hint_content_default), getContext().getResources().getColor(R.color.bh_color_E2391B)));
            mCancelHintTitle.setText(SpanUtil.highlight(getContext().getString(R.string.bh_dialog_book_cancel_hint_title_default), getContext().getResources().getColor(R.color.bh_color_E2391B)));
            mCancelHintContent.setText(SpanUtil.highlight(getContext().getString(R.string.bh_dialog_book_cancel_hint_content_default), getContext().getResources().getColor(R.color.bh_color_E2391B)));
        }


    }

    /**
     * Confirm and cancel map to the base provider's positive and negative views, so this dialog
     * offers both choices.
     */
    @Override
    protected View getPositiveView() {
        return mConfirm;
    }

    @Override
    protected View getNegativeView() {
        return mCancel;
    }

}

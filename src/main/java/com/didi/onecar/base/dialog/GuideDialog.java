/*
 * Builds a guide dialog on GuideCustomDialog that adds a content text, a list of formatted option
 * rows and two optional buttons, all filled from a GuideDialogInfo. The builder creates the
 * dialog, wraps its contentView in a non-cancelable AlertDialogFragment and then binds the info.
 * Button taps go to the info's actionListener as 1 for the left button or 2 for the right one. Row
 * taps go to its itemListener with the row index. formatText enlarges every braced part of a row
 * label and removes the braces.
 */
package com.didi.onecar.base.dialog;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.onecar.image.ImageLoader;
import com.didi.onecar.base.R;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.view.dialog.AlertDialogFragment;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 导流对话框
 */
public class GuideDialog extends GuideCustomDialog {
    private ImageView bannerView;
    private TextView contentView2;
    private TextView leftButton;
    private TextView rightButton;
    private GuideDialogInfo info;



	public GuideDialog(BusinessContext businessContext, int type) {
        super(businessContext, type);
    }

    @Override
    protected View createView() {
        // The inflated view is kept in contentView, which the builder hands to the dialog
        // fragment.
        contentView = inflater.inflate(R.layout.guide_diversion_custom_view_dialog, null);
        return contentView;
    }

    @Override
    protected void bindView(View contentView) {
        super.bindView(contentView);
        bannerView = (ImageView) contentView.findViewById(R.id.guide_img_banner);
        contentView2 = (TextView) contentView.findViewById(R.id.guide_textview_content);
        leftButton = (TextView) contentView.findViewById(R.id.guide_btn_left);
        rightButton = (TextView) contentView.findViewById(R.id.guide_btn_right);
    }

    /**
     * info is stored first because the row click handlers added by addItems read it at click time.
     * A non-empty title2 is passed to ImageLoader as the image source. The item container becomes
     * visible only when there is at least one item, and each button only when its text is
     * non-empty.
     */
    private void bindGuide(final GuideDialogInfo guideInfo) {
        this.info = guideInfo;

		if (!StringUtils.isEmpty(guideInfo.title2)) {
			ImageLoader.getInstance().loadImage(businessContext.getContext(), guideInfo.title2, new ImageLoader.ImageLoadListener() {

			});
		}

        titleView.setText(guideInfo.title);
		contentView2.setText(guideInfo.content);
        if (guideInfo.items != null && guideInfo.items.length > 0) {
            addItems(guideInfo.items);
            itemContainer.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(guideInfo.confirmText)) {
            leftButton.setText(guideInfo.confirmText);

            leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (guideInfo.actionListener != null) {
						guideInfo.actionListener.onAction(1);
					}

				}
			});
            leftButton.setVisibility(View.VISIBLE);
		}

        if (!StringUtils.isEmpty(guideInfo.cancelText)) {
            rightButton.setText(guideInfo.cancelText);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					if (guideInfo.actionListener != null) {
						guideInfo.actionListener.onAction(2);
					}
                }
            });
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each label adds a row followed by a separator line of deliver_line_height, so three items
     * add six child views, with a separator after the last row as well.
     */
    private void addItems(String... items) {
        for (int index = 0, length = items.length; index < length; index++) {
            View rootView = inflater.inflate(R.layout.guide_diversion_custom_view_item, null);
            TextView textView = (TextView) rootView.findViewById(R.id.item_diversion_guide_textview);
            textView.setText(formatText(items[index], 1.33f));
			final int finalIndex = index;
			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener receives the zero-based row position; with a null itemListener
					// the tap does nothing.
					if (info.itemListener != null) {
						info.itemListener.onDismissed(finalIndex);
					}
				}
			});
            itemContainer.addView(rootView);

            View view = new View(businessContext.getContext());
			view.setBackgroundColor(ResourcesHelper.getColor(businessContext.getContext(), R.color.color_black_alpha_8));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ResourcesHelper.getDimensionPixelSize(businessContext.getContext(), R.dimen.deliver_line_height));

            itemContainer.addView(view, layoutParams);
        }
    }

    public static class GuideDialogBuilder {

        private BusinessContext context;

        private GuideDialogInfo info;

        public GuideDialogBuilder(BusinessContext context, GuideDialogInfo info) {
            this.context = context;
            this.info = info;
        }

        public GuideCustomDialog build() {
			GuideDialog guideDialog = new GuideDialog(context, info.type);
			AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(context.getContext());
			builder.setContentView(guideDialog.contentView).useDefaultStyle().setCancelable(false);
			guideDialog.bindGuide(info);
			guideDialog.dialogFragment = builder.create();
			return guideDialog;
        }

    }

    /**
     * Matches are popped last-first, so deleting braces in a later match never shifts an earlier
     * match's offsets. Example: "ab{12}c" matches start 2, end 6; deleting index 2 gives "ab12}c",
     * deleting index 4 gives "ab12c", and the span covers "12" at 1.33 times size when called from
     * addItems. Text without braces is returned unchanged.
     */
    public CharSequence formatText(String text, float divider) {
        // A match is an opening brace, any characters other than a closing brace, then a closing
        // brace; unmatched braces stay in the text.
        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(text);

        Stack<TextRange> ranges = new Stack<TextRange>();
        while (matcher.find()) {
            ranges.push(new TextRange(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        while (ranges.size() > 0) {
            TextRange range = ranges.pop();

            builder.delete(range.start, range.start + 1);
            builder.delete(range.end - 2, range.end - 1);
            builder.setSpan(new RelativeSizeSpan(divider), range.start, range.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * Start and end offsets of one brace match in the original text, end exclusive.
     */
    class TextRange {
        public final int start;
        public final int end;

        public TextRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}

/*
 * Shows a guide dialog built from a DiversionGuideDialogInfo: a banner image, a title, body text,
 * a list of tappable items and up to two buttons. DialogBuilder creates the dialog and wraps its
 * mView in an AlertDialogFragment that cannot be cancelled. It then calls setDialogInfo to fill
 * the widgets. That method keeps the info in mDialogInfo, and item click handlers read it later.
 * Item text goes through scaleStyle, which enlarges any text written between braces and removes
 * the braces.
 */
package com.didi.onecar.base.dialog;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.onecar.base.R;
import com.didi.onecar.utils.ImageFetcherUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.dialog.AlertDialogFragment;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 操作指引弹窗
 */
public class DiversionGuideViewDialog extends GuideViewDialog {

    /**
     * Set by setDialogInfo. Item row click handlers read its itemClickListener at click time, so
     * they see whatever listener it holds then.
     */
    private DiversionGuideDialogInfo mDialogInfo;

    private ImageView imgBanner;
    private TextView tvContent;
    private TextView tvLeft, tvRight;

    public DiversionGuideViewDialog(BusinessContext bizCtx, int id) {
        super(bizCtx, id);
    }

    @Override
    protected View customView() {
        mView = mInflate.inflate(R.layout.guide_diversion_custom_view_dialog, null);
        return mView;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        imgBanner = (ImageView) view.findViewById(R.id.guide_img_banner);
        tvContent = (TextView) view.findViewById(R.id.guide_textview_content);
        tvLeft = (TextView) view.findViewById(R.id.guide_btn_left);
        tvRight = (TextView) view.findViewById(R.id.guide_btn_right);
    }

    /**
     * An empty image URL, an empty or null item array, or an empty button label leaves the
     * matching view untouched, so its layout default applies. Button handlers only forward an
     * action code to dialogListener, and only when that listener is non-null.
     */
    private void setDialogInfo(final DiversionGuideDialogInfo dialogInfo) {
        mDialogInfo = dialogInfo;
        if (!TextUtil.isEmpty(dialogInfo.imgUrl)) {
            // The banner loads asynchronously and is set only when a non-null bitmap arrives.
            ImageFetcherUtil.getInstance().fetchCallback(mBizContext.getContext(), dialogInfo.imgUrl,
                new ImageFetcherUtil.ImageLoadCallback() {
                    @Override
                    public void onSuccess(final Bitmap bitmap) {
                        if (bitmap != null) imgBanner.setImageBitmap(bitmap);
                    }
                });
        }
        mTitle.setText(dialogInfo.title);
        tvContent.setText(dialogInfo.content);
        if (dialogInfo.items != null && dialogInfo.items.length > 0) {
            addViews(dialogInfo.items);
            mItemGroup.setVisibility(View.VISIBLE);
        }

        if (!TextUtil.isEmpty(dialogInfo.left)) {
            tvLeft.setText(dialogInfo.left);
            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogInfo.dialogListener != null)
                        dialogInfo.dialogListener.onAction(IDialog.ACTION_NEGATIVE);
                }
            });
            tvLeft.setVisibility(View.VISIBLE);
        }
        if (!TextUtil.isEmpty(dialogInfo.right)) {
            tvRight.setText(dialogInfo.right);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogInfo.dialogListener != null)
                        dialogInfo.dialogListener.onAction(IDialog.ACTION_POSITIVE);
                }
            });
            tvRight.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 添加单项
     *
     * @param items 选项
     */
    private void addViews(String... items) {
        // Each item gets a row whose click reports its zero-based index, followed by a divider, so
        // a divider also follows the last row. Text inside braces is scaled by 1.33.
        final int length = items.length;
        for (int i = 0; i < length; i++) {
            View view = mInflate.inflate(R.layout.guide_diversion_custom_view_item, null);
            TextView txt = (TextView) view.findViewById(R.id.item_diversion_guide_textview);
            txt.setText(scaleStyle(items[i], 1.33f));
            // Copied into a final local so that each anonymous listener captures its own index.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialogInfo.itemClickListener != null)
                        mDialogInfo.itemClickListener.onItemClick(finalI);
                }
            });
            mItemGroup.addView(view);

            View line = new View(mBizContext.getContext());
            line.setBackgroundColor(ResourcesHelper.getColor(mBizContext.getContext(),
                    R.color.color_black_alpha_8));
            // A MATCH_PARENT width makes each divider span the group at the configured
            // line height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ResourcesHelper.getDimensionPixelSize(mBizContext.getContext(),
                            R.dimen.deliver_line_height));
            mItemGroup.addView(line, lp);
        }
    }

    /**
     * 将传入字符串中{}内的字符缩放scale倍，并去掉{}
     *
     * @param in    输入字符串
     * @param scale 缩放倍数
     * @return 缩放完成
     */
    public CharSequence scaleStyle(String in, float scale) {
        // Each match is one brace pair with no closing brace inside, such as {bc}. Matches are
        // pushed left to right, so popping them yields them right to left.
        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(in);
        Stack<Range> stack = new Stack<>();
        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(in);
        // 从后往前处理，前面的下标不受删除影响
        while (stack.size() > 0) {
            Range range = stack.pop();
            // Trace for "a{bc}d": the match has start 1 and end 5. Deleting index 1 gives "abc}d".
            // The closing brace has moved to end - 2 = 3, and deleting it gives "abcd". The span
            // from 1 to 3 then covers "bc".
            builder.delete(range.start, range.start + 1);
            builder.delete(range.end - 2, range.end - 1);
            builder.setSpan(new RelativeSizeSpan(scale), range.start,
                    range.end - 2, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * Start (inclusive) and end (exclusive) of one brace match in the unmodified input string.
     */
    class Range {
        public final int start, end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * 操作指引弹窗Builder
     */
    public static class DialogBuilder {

        private BusinessContext bizContext;

        private DiversionGuideDialogInfo dialogInfo;

        public DialogBuilder(BusinessContext bizContext, DiversionGuideDialogInfo dialogInfo) {

            this.bizContext = bizContext;
            this.dialogInfo = dialogInfo;
        }

        /**
         * Creates the dialog with dialogInfo.dialogId and places its mView in a non-cancelable
         * fragment without the content divider line. It then fills the widgets, stores the created
         * fragment in mDialogFragment and returns the dialog.
         */
        public GuideViewDialog build() {
            DiversionGuideViewDialog viewDialog = new DiversionGuideViewDialog(bizContext, dialogInfo.dialogId);
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(bizContext.getContext());
            builder.setContentView(viewDialog.mView)
                    .hideDiverContentLine().setCancelable(false);
            viewDialog.setDialogInfo(dialogInfo);
            viewDialog.mDialogFragment = builder.create();
            return viewDialog;
        }
    }

}

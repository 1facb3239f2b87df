/*
 * Builds the detail card entirely in code. At the top sits a title bar with a back button, a title
 * and a count text. Below it a scroll view holds the app info, a score button, a summary and a
 * hidden action panel with a gallery. Widgets are kept in fields so other classes can fill them
 * after construction. showActionPanel reveals the panel, setDownloadState restyles the score
 * button for a state, and refreshTitle re-reads OfferConfig and the score to retheme the bar. All
 * images come from class-path resources through readDrawable, which closes each stream.
 */
package net.bradavo.show;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.bradavo.show.util.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;

public final class DetailCardView extends RelativeLayout{
	
	/**
	 * Kept for refreshTitle, which builds OfferConfig and ScoreManager from it and passes it to
	 * dpToPx.
	 */
	Context context;
	
	/**
	 * Held so refreshTitle can swap its background image; its id is the anchor that the content
	 * container is placed below.
	 */
	RelativeLayout titleBar;
	
	/**
	 * ButtonTouchListener repaints this button on press and on release.
	 */
	public Button backButton;      //返回按钮
	/**
	 * Holds the score and its suffix, set by refreshTitle, which also decides whether it is
	 * visible.
	 */
	public TextView countText;    //余额
	public TextView titleText; //title
	
	/**
	 * setDownloadState writes its state, its six images and its label.
	 */
	ScoreView scoreView;   //下载按钮
	/**
	 * Starts GONE; only showActionPanel makes it visible.
	 */
	LinearLayout actionContainer;
	/**
	 * Sits centered in a grey padded row at the bottom of the action panel.
	 */
	Gallery gallery;
	
	/**
	 * Icon, name, subtitle and summary all start empty for callers to fill.
	 */
	ImageView iconView;
	TextView nameText;
	TextView subtitleText;
	TextView summaryText;
	
	
	/**
	 * Builds the whole tree once; inside each LinearLayout, the order of the addView calls is the
	 * top-to-bottom order on screen.
	 */
	public DetailCardView(Context context) {
		super(context);
		
		RelativeLayout.LayoutParams params;
		
		this.context=context;
		
		// title bg
		titleBar = new RelativeLayout(context);
		// Left padding of 2 and right padding of 10, both through dpToPx, keep the back button and
		// the count text off the bar's edges.
		titleBar.setPadding(
				DeviceInfo.dpToPx(context, 2), 
				0, 
				DeviceInfo.dpToPx(context, 10), 
				0
        );
		// This id is the target of the BELOW rule added later to the content container's params.
		titleBar.setId(100001);
		
		// The orange image is the starting look and matches cs value 1 in refreshTitle.
		InputStream input2 = this.getClass().getResourceAsStream("/net/bradavo/show/assets/title_bg_orange.png");
		BitmapDrawable titleDrawable = readDrawable(input2);
		titleBar.setBackgroundDrawable(titleDrawable);
		
		
		// Full width and 50 dpToPx units tall, pinned to the card's top.
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				DeviceInfo.dpToPx(context, 50)
        );
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    super.addView(titleBar, params);
		
		// back btn
		backButton = new Button(context);
		backButton.setTextColor(0xffbbbbbb);
		backButton.setGravity(Gravity.CENTER);
		backButton.setId(200001);
		// The button has no text; its images carry the look.
		backButton.setText("");
		InputStream input = this.getClass().getResourceAsStream("/net/bradavo/show/assets/back_normal.png");
		BitmapDrawable backDrawable = readDrawable(input);
		InputStream input1 = this.getClass().getResourceAsStream("/net/bradavo/show/assets/back_click.png");
		BitmapDrawable backDrawable1 = readDrawable(input1);
		backButton.setBackgroundDrawable(backDrawable);
		// The click image goes into the pressed slot and the normal image into the released slot,
		// so the listener restores exactly the image set here.
		backButton.setOnTouchListener(new ButtonTouchListener(this, backDrawable1, backDrawable));
		
		
		// 75 by 80 units, taller than the 50-unit bar, centered vertically against its left edge.
		params = new RelativeLayout.LayoutParams(DeviceInfo.dpToPx(context, 75), DeviceInfo.dpToPx(context, 80));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		titleBar.addView(backButton, params);
		
		
		// count text
		countText = new TextView(context);
		countText.setTextSize(16);
		countText.setTextColor(Color.WHITE);
		countText.setGravity(Gravity.CENTER);
		countText.setId(200002);
		countText.setText("");
		
		// The width follows the text and the view is pinned to the right; only its height is
		// fixed.
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(context, 40));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		titleBar.addView(countText, params);
		
		
		// topTitle text
		titleText = new TextView(context);
		titleText.setTextColor(0xffeeeeee);
		titleText.setTextSize(18);
		titleText.setGravity(Gravity.CENTER);
		titleText.setId(200003);
		titleText.setText("");
		
		// Full width and centered, the title spans the bar and overlaps the back button and the
		// count text; added last, it is drawn above them.
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 
				DeviceInfo.dpToPx(context, 40));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBar.addView(titleText, params);
		
		// Fills the card and stacks two separator lines, then the scroll view.
		LinearLayout  parentContainer = new LinearLayout(context);
		parentContainer.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT
		);
		super.addView(parentContainer, containerParams);
		
		// A width of -1 means match parent; this 1-unit line height is shared by sep1, sep2 and
		// sep3.
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(-1, DeviceInfo.dpToPx(context, 1));
		LinearLayout sep1 = new LinearLayout(context);
		sep1.setBackgroundColor(0xffaaaaaa);
		RelativeLayout sep2 = new RelativeLayout(context);
		sep2.setBackgroundColor(0xffcccccc);
		parentContainer.addView(sep1, lineParams);
		parentContainer.addView(sep2, lineParams);
		
		final ScrollView scroller = new ScrollView(context);
		scroller.setBackgroundColor(0xffeeeeee);
		// ScrollTouchListener forwards every touch on the scroller back to the scroller itself.
		scroller.setOnTouchListener(new ScrollTouchListener(this, scroller));
		
		// the shared params also place the container below the title bar
		containerParams.addRule(RelativeLayout.BELOW, 100001);
		parentContainer.addView(scroller, containerParams);
		
		LinearLayout contentContainer = new LinearLayout(context);
		contentContainer.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView takes a single child, so everything that scrolls goes into this column: the
		// info first, then the action panel.
		scroller.addView(contentContainer, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT
        ));
		
		LinearLayout infoContainer = new LinearLayout(context);
		infoContainer.setOrientation(LinearLayout.VERTICAL);
		// The side padding goes through dpToPx, but the 5 at the top and bottom is raw pixels.
		infoContainer.setPadding(
				DeviceInfo.dpToPx(context, 10), 
				5, 
				DeviceInfo.dpToPx(context, 10), 
				5
	    );
		
		actionContainer = new LinearLayout(context);
		actionContainer.setOrientation(LinearLayout.VERTICAL);
		
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				 RelativeLayout.LayoutParams.WRAP_CONTENT
        );
		contentContainer.addView(infoContainer, params);
		// Both containers get the same wrap-height params object, and the later reassignments of
		// params create new objects instead of changing it.
		contentContainer.addView(actionContainer, params);
		
		RelativeLayout topBox = new RelativeLayout(context);
		topBox.setPadding(
				DeviceInfo.dpToPx(context, 0), 
				DeviceInfo.dpToPx(context, 0), 
				DeviceInfo.dpToPx(context, 0), 
				DeviceInfo.dpToPx(context, 0)
        );
		
		// This params object, with 5-pixel top and bottom margins, is reused for topBox, sep6 and
		// sep7.
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
		params.topMargin = 5;
		params.bottomMargin = 5;
		
		LinearLayout sep3 = new LinearLayout(context);
		sep3.setBackgroundColor(0xffbbbbbb);
		
		
		// params1 gives a 5-unit spacer above the top box and params2 a 10-unit spacer below it.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
                DeviceInfo.dpToPx(context, 5)
        );
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				DeviceInfo.dpToPx(context, 10)
        );
		LinearLayout sep4 = new LinearLayout(context);
		// Fully transparent, so sep4 and sep5 only add space.
		sep4.setBackgroundColor(0x00000000);
		LinearLayout sep5 = new LinearLayout(context);
		sep5.setBackgroundColor(0x00000000);
		
		LinearLayout sep6 = new LinearLayout(context);
		// sep6 hosts the score button, with 3 units of space above it.
		sep6.setPadding(
				DeviceInfo.dpToPx(context, 0), 
				DeviceInfo.dpToPx(context, 3), 
				DeviceInfo.dpToPx(context, 0), 
				0
	    );
		
		LinearLayout sep7 = new LinearLayout(context);
		// sep7 hosts the summary, inset 5 units at the sides and at the bottom.
		sep7.setPadding(
				DeviceInfo.dpToPx(context, 5), 
				0, 
				DeviceInfo.dpToPx(context, 5), 
				DeviceInfo.dpToPx(context, 5)
        );
		
		// Top to bottom: spacer, icon and name box, spacer, grey line, score row, summary row.
		infoContainer.addView(sep4, params1);
		infoContainer.addView(topBox, params);
		infoContainer.addView(sep5, params2);
		infoContainer.addView(sep3, lineParams);
		infoContainer.addView(sep6, params);
		infoContainer.addView(sep7, params);
		
		
		// icon
		iconView = new ImageView(context);
		// Reuses 100001, the title bar's id. The RIGHT_OF rule below resolves among topBox's own
		// children, where the icon is the only view with that id.
		iconView.setId(100001);
		// A 55-unit square, centered vertically in topBox.
		params = new RelativeLayout.LayoutParams(
				DeviceInfo.dpToPx(context, 55),
                DeviceInfo.dpToPx(context, 55)
        );
		params.addRule(RelativeLayout.ALIGN_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		topBox.addView(iconView, params);
		
		
		//name
		LinearLayout textColumn = new LinearLayout(context);
		textColumn.setPadding(
				DeviceInfo.dpToPx(context, 8), 
				DeviceInfo.dpToPx(context, 5), 
				DeviceInfo.dpToPx(context, 5), 
				DeviceInfo.dpToPx(context, 0)
        );
		textColumn.setOrientation(LinearLayout.VERTICAL);
		
		// Fills the rest of topBox to the right of the icon with a 5-pixel gap; the name sits
		// above the subtitle.
		params = new RelativeLayout.LayoutParams(-1,-1);
		params.addRule(RelativeLayout.RIGHT_OF, 100001);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = 5;
		topBox.addView(textColumn, params);
		
		nameText = new TextView(context);
		nameText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		nameText.setTextSize(17);
		nameText.setTextColor(0xff000000);
		nameText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		nameText.setText("");
		
		params = new RelativeLayout.LayoutParams(-1,-1);
		textColumn.addView(nameText, params);
		
		subtitleText = new TextView(context);
		// A single line keeps a long subtitle from making the box taller.
		subtitleText.setSingleLine();
		subtitleText.setTextSize(14);
		subtitleText.setTextColor(0xff888888);
		subtitleText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		subtitleText.setText("");
		
		
		params = new RelativeLayout.LayoutParams(-1,-1);
		textColumn.addView(subtitleText, params);
		
		
		// score
		scoreView = new ScoreView(context);
		scoreView.setLabelText("");
		// The label is styled only when ScoreView provides one.
		if (scoreView.label != null) {
			scoreView.label.setTextColor(0xffffffff);
		}
		if (scoreView.label != null) {
			scoreView.label.setTextSize(17);
		}
		
		// Full width inside sep6.
		sep6.addView(scoreView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));
		
		
		// summary
		summaryText = new TextView(context);
		summaryText.setTextSize(16);
		summaryText.setTextColor(0xff888888);
		summaryText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		summaryText.setText("");
		
		
		// -1 and -2 mean match-parent width and wrap-content height.
		sep7.addView(summaryText, new RelativeLayout.LayoutParams(-1,-2));
				
		gallery = new Gallery(context);
		gallery.setBackgroundColor(0xffaaaaaa);
		gallery.setGravity(Gravity.CENTER);
		// Zero spacing packs the gallery's items edge to edge.
		gallery.setSpacing(0);
		gallery.setPadding(
				DeviceInfo.dpToPx(context, 0), 
				DeviceInfo.dpToPx(context, 0), 
				DeviceInfo.dpToPx(context, 0), 
				DeviceInfo.dpToPx(context, 0)
	    );
		
		
		LinearLayout sep9 = new LinearLayout(context);
		sep9.setBackgroundColor(0xffcccccc);
		LinearLayout sep10 = new LinearLayout(context);
		sep10.setBackgroundColor(0xff777777);
		LinearLayout sep11 = new LinearLayout(context);
		sep11.setBackgroundColor(0xff999999);
		
		// sep9, sep10 and sep11 are three 2-pixel bands in different greys along the top of the
		// action panel.
		actionContainer.addView(sep9, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
                2
        ));
		actionContainer.addView(sep10, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
                2
        ));
		actionContainer.addView(sep11, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
                2
        ));
		
		LinearLayout parent = new LinearLayout(context);
		parent.setBackgroundColor(0xffaaaaaa);
		// 5 units of top and bottom padding frame the gallery in its grey row.
		parent.setPadding(
				DeviceInfo.dpToPx(context, 0), 
				DeviceInfo.dpToPx(context, 5), 
				DeviceInfo.dpToPx(context, 0), 
				DeviceInfo.dpToPx(context, 5)
	    );
		parent.setGravity(Gravity.CENTER);
		parent.addView(gallery, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));
		actionContainer.addView(parent, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));
		// GONE rather than invisible, so the panel takes no space in the scroll column until
		// showActionPanel runs.
		actionContainer.setVisibility(View.GONE);
		
	}

	
	/**
	 * Only reveals the panel; nothing in this class hides it again.
	 */
	public final void showActionPanel(){
		actionContainer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Records the state on the score button, loads the left, center and right images for both the
	 * normal and the pressed look, applies the normal ones through setNormalBackgrounds, then sets
	 * a label. States 0 and 1 share image set 1 and differ only in wording. States 2 and 3 use
	 * sets 2 and 3 and ignore size. Any other state only records the number.
	 */
	public final void setDownloadState(int state, int size){
		
        ScoreView button = this.scoreView;
        button.state = state;
        switch (state)
        {
        case 0:
        {
        	button.leftNormal = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_left_1.png"));
        	button.rightNormal = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_right_1.png"));
        	button.textNormal = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_center_1.png"));
        	button.leftPressed = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_click_left_1.png"));
        	button.rightPressed = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_click_right_1.png"));
        	button.textPressed = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_click_center_1.png"));
        	button.setNormalBackgrounds();
            // Rounds size divided by 1024 to two decimals: 2560 gives 2.5, 1536 gives 1.5, and any
            // size from 0 to 5 gives 0.0.
            double sizeMb = Math.round(size * 1.0D / 1024.0D * 100.0D) * 1.0D / 100.0D;
            String sizeText = "(大小:" + sizeMb + "M)";
            // With a zero result the size suffix is dropped and the label is only the prefix;
            // break leaves the switch early.
            if (sizeMb == 0.0D){
              SpannableString spannableString2 = new SpannableString("点击下载 ");
              spannableString2.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(button.context, 16)), 0, "点击下载 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              button.setLabelText(spannableString2);
              break;
            }
            String str2 = "点击下载 " + sizeText;
            SpannableString spannableString1 = new SpannableString(str2);
            // The prefix, including its trailing space, is drawn at 16 units and the size suffix
            // at 12.
            spannableString1.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(button.context, 16)), 0, "点击下载 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString1.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(button.context, 12)), "点击下载 ".length(), str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            button.setLabelText(spannableString1);
        	break;
        }
        	
        case 1:
        {
        	button.leftNormal = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_left_1.png"));
        	button.rightNormal = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_right_1.png"));
        	button.textNormal = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_center_1.png"));
        	button.leftPressed = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_click_left_1.png"));
        	button.rightPressed = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_click_right_1.png"));
        	button.textPressed = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_click_center_1.png"));
        	button.setNormalBackgrounds();
            double sizeMb = Math.round(size * 1.0D / 1024.0D * 100.0D) * 1.0D / 100.0D;
            String sizeText = "(大小:" + sizeMb + "M)";
            // Same rounding and zero rule as state 0, with the 继续下载 prefix instead.
            if (sizeMb == 0.0D){
              SpannableString spannableString4 = new SpannableString("继续下载 ");
              spannableString4.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(button.context, 16)), 0, "继续下载 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              button.setLabelText(spannableString4);
              break;
            }
            String str4 = "继续下载 " + sizeText;
            SpannableString spannableString3 = new SpannableString(str4);
            spannableString3.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(button.context, 16)), 0, "继续下载 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString3.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(button.context, 12)), "继续下载 ".length(), str4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            button.setLabelText(spannableString3);
        	break;
        }
        	
        case 2:
        {
        	button.leftNormal = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_left_2.png"));
        	button.rightNormal = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_right_2.png"));
        	button.textNormal = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_center_2.png"));
        	button.leftPressed = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_click_left_2.png"));
        	button.rightPressed = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_click_right_2.png"));
        	button.textPressed = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_click_center_2.png"));
        	button.setNormalBackgrounds();
            // No size is shown here, and the whole label is drawn at 16 units.
            SpannableString spannableString5 = new SpannableString("已下载，点击安装");
            spannableString5.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(button.context, 16)), 0, "已下载，点击安装".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            button.setLabelText(spannableString5);
        	break;
        }
        	
        case 3:
        {
        	button.leftNormal = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_left_3.png"));
        	button.rightNormal = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_right_3.png"));
        	button.textNormal = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_center_3.png"));
        	button.leftPressed = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_click_left_3.png"));
        	button.rightPressed = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_click_right_3.png"));
        	button.textPressed = readDrawable(button.getClass().getResourceAsStream("/net/bradavo/show/assets/detail_btn_click_center_3.png"));
        	button.setNormalBackgrounds();
            SpannableString spannableString6 = new SpannableString("点击运行");
            spannableString6.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(button.context, 16)), 0, "点击运行".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            button.setLabelText(spannableString6);
        	break;
        }
        
        // Unknown states keep the previous images and label.
        default:
        	break;
        }
      
		
	}

	
	/**
	 * Re-reads OfferConfig on every call: tit for the title, sn for the score suffix, cs for the
	 * bar scheme and ss for whether the count is shown. The score itself comes from ScoreManager.
	 */
	public final void refreshTitle(){
		
        OfferConfig offerConfig = new OfferConfig(this.context);
        this.titleText.setText(offerConfig.getStringValue("tit"));
        int score = new ScoreManager(this.context).getScore();
        String str1 = offerConfig.getStringValue("sn");
        // For a score of 120 the text is 120, a space and the sn value; the three digits get the
        // 16-unit span, and the space and suffix get the 12-unit span.
        String str2 = score + " " + str1;
        SpannableString spannableString = new SpannableString(str2);
        spannableString.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(this.context, 16)), 0, String.valueOf(score).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DeviceInfo.dpToPx(this.context, 12)), String.valueOf(score).length(), str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.countText.setText(spannableString);
        // Values 1 to 6 each pick a bar image; yellow and gray use black text and the others
        // white. Any other value keeps the current bar image and text colors.
        switch (offerConfig.getIntValue("cs"))
        {
        
        case 1:
            String str4 = "/net/bradavo/show/assets/title_bg_orange.png";
            InputStream inputStream4 = getClass().getResourceAsStream(str4);
            BitmapDrawable orangeDrawable = readDrawable(inputStream4);
            this.titleBar.setBackgroundDrawable(orangeDrawable);
            this.titleText.setTextColor(Color.WHITE);
            this.countText.setTextColor(Color.WHITE);
            break;
        case 2:
            String str5 = "/net/bradavo/show/assets/title_bg_yellow.png";
            InputStream inputStream5 = getClass().getResourceAsStream(str5);
            BitmapDrawable backDrawable = readDrawable(inputStream5);
            this.titleBar.setBackgroundDrawable(backDrawable);
            this.titleText.setTextColor(Color.BLACK);
            this.countText.setTextColor(Color.BLACK);
            break;
        case 3:
            String str6 = "/net/bradavo/show/assets/title_bg_green.png";
            InputStream inputStream6 = getClass().getResourceAsStream(str6);
            BitmapDrawable titleDrawable = readDrawable(inputStream6);
            this.titleBar.setBackgroundDrawable(titleDrawable);
            this.titleText.setTextColor(Color.WHITE);
            this.countText.setTextColor(Color.WHITE);
          break;
        case 4:
            String str7 = "/net/bradavo/show/assets/title_bg_blue.png";
            InputStream inputStream7 = getClass().getResourceAsStream(str7);
            BitmapDrawable titleDrawable2 = readDrawable(inputStream7);
            this.titleBar.setBackgroundDrawable(titleDrawable2);
            this.titleText.setTextColor(Color.WHITE);
            this.countText.setTextColor(Color.WHITE);
          break;
        case 5:
            String str8 = "/net/bradavo/show/assets/title_bg_black.png";
            InputStream inputStream8 = getClass().getResourceAsStream(str8);
            BitmapDrawable titleDrawable3 = readDrawable(inputStream8);
            this.titleBar.setBackgroundDrawable(titleDrawable3);
            this.titleText.setTextColor(Color.WHITE);
            this.countText.setTextColor(Color.WHITE);
          break;
        case 6:
            String str9 = "/net/bradavo/show/assets/title_bg_gray.png";
            InputStream inputStream9 = getClass().getResourceAsStream(str9);
            BitmapDrawable titleDrawable4 = readDrawable(inputStream9);
            this.titleBar.setBackgroundDrawable(titleDrawable4);
            this.titleText.setTextColor(Color.BLACK);
            this.countText.setTextColor(Color.BLACK);
          break;
        default:
          break;
        }

      // The count is visible only when ss is 1 and AppConfig.scoreEnabled is true; INVISIBLE still
      // keeps its space in the bar.
      int showScore = offerConfig.getIntValue("ss");
      if((showScore == 1) && (AppConfig.scoreEnabled))
        this.countText.setVisibility(View.VISIBLE);
      else
        this.countText.setVisibility(View.INVISIBLE);
    
	}

	// Decodes a class-path image and closes its stream.
	static BitmapDrawable readDrawable(InputStream input){
		// The finally block closes the stream whether or not decoding throws; a null stream is not
		// closed, and a failing close is ignored.
		try {
			return new BitmapDrawable(input);
		} finally {
			try {
				if (input != null)
					input.close();
			} catch (IOException e) {
			}
		}
	}
}

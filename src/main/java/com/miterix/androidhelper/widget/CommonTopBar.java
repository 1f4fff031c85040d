/*
 * Builds a title bar with left, middle and right sections from one layout. Each side shows either
 * text or an image, and the middle shows either its main title or a middle-left title. Each setter
 * that fills a view also switches its partner off, so the last one applied decides what a section
 * shows. The two-argument constructor reads the CommonTopBar XML attributes and applies them
 * through these same setters. Click listeners attach to the section containers, which are also
 * public fields.
 */
package com.miterix.androidhelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miterix.androidhelper.R;
import com.miterix.androidhelper.utils.LogUtils;

public class CommonTopBar extends RelativeLayout{
    /**
     * 顶部布局
     */
    private RelativeLayout topLayout;
    /**
     * 顶部布局左平台布局
     */
    public RelativeLayout left_rl;
    /**
     * 顶部布局左边文字控件
     */
    private TextView leftTxt;
    /**
     * 顶部布局左边图片控件
     */
    private ImageView leftImg;
    /**
     * 顶部布局中间平台布局
     */
    public RelativeLayout middle_rl;
    /**
     * 顶部布局中间显示文字控件
     */
    private TextView middleTxt;
    /**
     * 顶部布局中间左控件
     */
    private TextView middle_left_Txt;
    /**
     * 顶部布局右平台布局
     */
    public RelativeLayout right_rl;
    /**
     * 顶部布局右边显示文字控件
     */
    private TextView rightTxt;
    /**
     * 顶部布局右边显示图片控件
     */
    private ImageView rightImg;

    /**
     * This constructor and the three-argument one only inflate the layout and look up the views;
     * XML attributes are applied only by the two-argument form.
     */
    public CommonTopBar(Context context) {
        super(context);
        initView(context);
    }
    public CommonTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context);
        // All attribute reads come before recycle below, since the TypedArray cannot be used after
        // it is returned.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTopBar);
        String tittle_middle=ta.getString(R.styleable.CommonTopBar_tittle_middle);
        String tittle_left=ta.getString(R.styleable.CommonTopBar_tittle_left);
        String tittle_right=ta.getString(R.styleable.CommonTopBar_tittle_right);
        String tittle_middle_left_margin=ta.getString(R.styleable.CommonTopBar_tittle_middle_left_margin);
        // Missing colors fall back to the topbar_midddletextcolor and white color resources.
        int tittle_middle_color=ta.getColor(R.styleable.CommonTopBar_tittle_middle_color,context.getResources().getColor(R.color.topbar_midddletextcolor));
        int background=ta.getColor(R.styleable.CommonTopBar_top_bg,context.getResources().getColor(R.color.white));
        // An absent size gives 0, which setMiddleTextSize skips, keeping the layout's own size.
        float tittle_middle_size=ta.getDimensionPixelSize(R.styleable.CommonTopBar_tittle_middle_size,0);
        Drawable leftDrawable=ta.getDrawable(R.styleable.CommonTopBar_img_left);
        Drawable rightDrawable=ta.getDrawable(R.styleable.CommonTopBar_img_right);
        ta.recycle();
        setMiddleTitle(tittle_middle);
        // The middle-left text comes from the tittle_middle_left_margin attribute. It is applied
        // after the main title, so when both are set it wins and the main title is hidden.
        setMiddleLeftTitle(tittle_middle_left_margin);
        setLeftTitle(tittle_left);
        setRightTitle(tittle_right);
        setMiddleTextColor(tittle_middle_color);
        setMiddleTextSize(tittle_middle_size);
        // Drawables are applied after the side titles, so a side given both text and an image ends
        // up showing the image.
        setLeftDrawable(leftDrawable);
        setRightDrawable(rightDrawable);
        setLayoutBackground(background);
    }

    private void setLayoutBackground(int background) {
        // A color of 0 is skipped and the layout keeps its own background.
        if(background!=0){
            topLayout.setBackgroundColor(background);
        }
    }

    private void setMiddleTextColor(int color) {
        if(color!= 0 || color !=-1){
            middleTxt.setTextColor(color);
        }
    }

    private void setMiddleTextSize(float size) {
        if(size!=0){
            // getDimensionPixelSize already returned pixels, so COMPLEX_UNIT_PX applies them
            // without scaling.
            middleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        }
    }

    /**
     * Must run before any setter, since every one of them uses the views found here.
     */
    private void initView(Context context) {
        inflate(context, R.layout.topbar_common,this);
        topLayout= (RelativeLayout) findViewById(R.id.top_layout);
        left_rl= (RelativeLayout) findViewById(R.id.layout_left);
        leftImg= (ImageView) findViewById(R.id.left_img);
        leftTxt= (TextView) findViewById(R.id.letf_txt);
        middle_rl= (RelativeLayout) findViewById(R.id.layout_middle);
        middleTxt= (TextView) findViewById(R.id.mdiddle_title_txt);
        middle_left_Txt= (TextView) findViewById(R.id.mdiddle_title_left_txt);
        right_rl= (RelativeLayout) findViewById(R.id.layout_right);
        rightTxt= (TextView) findViewById(R.id.right_txt);
        rightImg= (ImageView) findViewById(R.id.right_img);
    }
    private void setLeftDrawable(Drawable drawable){
        // A null drawable, as from an unset attribute, leaves the side as it is.
        if(drawable!=null){
            leftImg.setImageDrawable(drawable);
            setLeftImgVisibility(true);
            setLeftTextVisibility(false);
        }
    }
    private void setRightDrawable(Drawable drawable){
        if(drawable!=null){
            rightImg.setImageDrawable(drawable);
            setRightImgVisibility(true);
            setRightTextVisibility(false);
        }
    }
    /**
     * 设置左按钮显示图片(非show出控件)
     */
    public void setLeftBackgroundResource(int resImgid) {
        // -1 means no image; any other id must name an existing drawable, or getDrawable throws.
        if (resImgid != -1) {
            Drawable drawable=getResources().getDrawable(resImgid);
            leftImg.setImageDrawable(drawable);
            setLeftImgVisibility(true);
            setLeftTextVisibility(false);
        }
    }
    /**
     * 设置右按钮显示图片(非show出控件)
     */
    public void setRightBackgroundResource(int resImgid) {
        // Same rule as the left side: -1 is skipped, and otherwise the text view gives way to the
        // image.
        if (resImgid != -1) {
            Drawable drawable=getResources().getDrawable(resImgid);
            rightImg.setImageDrawable(drawable);
            setRightImgVisibility(true);
            setRightTextVisibility(false);
        }
    }

    /**
     * 设置左按钮的监听
     *
     * @param listener
     */
    public void setOnLeftListener(View.OnClickListener listener){
        // The listener sits on the whole section, so taps on its text or on its image both reach
        // it.
        left_rl.setOnClickListener(listener);
    }

    /**
     * 设置中间的监听
     */
    public void setOnMiddleListener(View.OnClickListener listener){
        middle_rl.setOnClickListener(listener);
    }

    /**
     * 设置右按钮的监听
     *
     */
    public void setOnRightListener(View.OnClickListener listener){
        right_rl.setOnClickListener(listener);
    }

    /**
     * 设置中间标题
     *
     * @param title
     */
    public void setMiddleTitle(String title){
        LogUtils.d("title="+title);
        // Null or empty titles are ignored, keeping the current text and visibility, but the title
        // is still logged.
        if(!TextUtils.isEmpty(title)){
            middleTxt.setText(title);
            setMiddleLeftVisibility(false);
            setMiddleVisibility(true);
        }
    }

    /**
     * 设置中间标题
     */
    public void setMiddleTitle(int titleId){
        // There is no emptiness check here: the id must be a valid string resource, and the main
        // title is always shown.
        middleTxt.setText(titleId);
        setMiddleLeftVisibility(false);
        setMiddleVisibility(true);
    }
    /**
     * 设置中间左控件文字
     *
     */
    public void setMiddleLeftTitle(String title){
        // Null or empty is ignored; otherwise the middle-left text replaces the main title on
        // screen.
        if(!TextUtils.isEmpty(title)){
            middle_left_Txt.setText(title);
            setMiddleLeftVisibility(true);
            setMiddleVisibility(false);
        }
    }

    /**
     * 设置右控件文字
     *
     */
    public void setRightTitle(int textId) {
        // Switches the right side to text, hiding any image set earlier.
        rightTxt.setText(textId);
        setRightImgVisibility(false);
        setRightTextVisibility(true);
    }

    /**
     * 设置右控件文字
     */
    public void setRightTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            rightTxt.setText(title);
            setRightImgVisibility(false);
            setRightTextVisibility(true);
        }
    }

    /**
     * 设置左控件文字
     */
    public void setLeftTitle(int textId) {
        // Switches the left side to text, hiding any image set earlier.
        leftTxt.setText(textId);
        setLeftImgVisibility(false);
        setLeftTextVisibility(true);
    }

    /**
     * 设置左控件文字
     */
    public void setLeftTitle(String title){
        if(!TextUtils.isEmpty(title)){
            leftTxt.setText(title);
            setLeftImgVisibility(false);
            setLeftTextVisibility(true);
        }
    }
    /**
     * 左边文字专题是否显示
     *
     */
    public void setLeftTextVisibility(boolean visibility){
        // Uses GONE rather than INVISIBLE, so a hidden view frees its space in the layout.
        leftTxt.setVisibility(visibility?VISIBLE:GONE);
    }
    /**
     * 右边文字专题是否显示
     *
     * @param visibility
     */
    public void setRightTextVisibility(boolean visibility){
        rightTxt.setVisibility(visibility?VISIBLE:GONE);
    }

    /**
     * 左边图片是否显示
     */
    public void setLeftImgVisibility(boolean visibility){
        leftImg.setVisibility(visibility?VISIBLE:GONE);
    }
    /**
     * 右边图片是否显示
     */
    public void setRightImgVisibility(boolean visibility){
        rightImg.setVisibility(visibility?VISIBLE:GONE);
    }
    /**
     * 中间是否显示
     */
    public void setMiddleVisibility(boolean visibility){
        middleTxt.setVisibility(visibility?VISIBLE:GONE);
    }
    /**
     * 中间作左内容是否显示
     */
    public void setMiddleLeftVisibility(boolean visibility){
        middle_left_Txt.setVisibility(visibility?VISIBLE:GONE);
    }

    /**
     * 左边平台是否显示
     */

    public void setLeftLayoutVisibility(boolean visibility){
        // Hides the whole left section, its click area included.
        left_rl.setVisibility(visibility?VISIBLE:GONE);
    }

    /**
     * 右边平台是否显示
     */

    public void setRightLayoutVisibility(boolean visibility){
        right_rl.setVisibility(visibility?VISIBLE:GONE);
    }
}

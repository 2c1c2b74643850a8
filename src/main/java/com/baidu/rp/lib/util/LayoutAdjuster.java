/*
 * Resizes a view hierarchy at runtime from string tags on each view. One recursive pass visits
 * every child of a ViewGroup and first descends into child groups that are not empty and are not
 * ListViews. It then rebuilds the child's own layout params from the codes in its tag. The kind of
 * params depends on the parent: LinearLayout children keep a weight, while ScrollView and
 * FrameLayout parents get FrameLayout params that also accept absolute "…sfrom<n>" sizes. Padding
 * and text-size codes are applied afterwards for any parent type. getInstance lazily hands out one
 * shared instance, though the class holds no instance state.
 */
package com.baidu.rp.lib.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

public final class LayoutAdjuster
{

    public LayoutAdjuster()
    {
    }

    /**
     * Creates the shared instance on the first call and stores it in the static field; later calls
     * return that same object.
     */
    public static LayoutAdjuster getInstance()
    {
        if(instance == null)
            instance = new LayoutAdjuster();
        return instance;
    }

    /**
     * Walks the view tree (skipping list views) and rewrites the layout params, padding and
     * text size of every child whose tag is a string of layout codes.
     */
    public final void applyTagLayout(Context context, ViewGroup viewgroup, float marginScaleX, float marginScaleY, 
            float widthScale, float heightScale)
    {
        // A ListView is never walked, whether it is passed in here or met as a child below, so
        // views inside it keep their params.
        if(viewgroup instanceof ListView)
            return;
        for(int i = 0; i < viewgroup.getChildCount(); i++)
        {
            // Child groups are processed before the child's own tag is read, so descendants are
            // resized with the same scale factors before their container gets new params; groups
            // with no children are skipped because there is nothing to visit.
            if(viewgroup.getChildAt(i) instanceof ViewGroup && !(viewgroup.getChildAt(i) instanceof ListView)
                    && ((ViewGroup)viewgroup.getChildAt(i)).getChildCount() > 0)
                applyTagLayout(context, (ViewGroup)viewgroup.getChildAt(i), marginScaleX, marginScaleY, widthScale, heightScale);
            View child = viewgroup.getChildAt(i);
            // A view with no tag, or with a tag that is not a String, keeps its params, padding
            // and text size unchanged.
            if(!(child.getTag() instanceof String))
                continue;
            String tag = (String)child.getTag();
            // The branch is chosen by the parent's runtime type. ScrollView is tested before
            // FrameLayout, which it extends, although both branches compute the same params. A
            // child whose parent is none of the three types gets only the padding and font
            // handling below.
            ViewParent parent = child.getParent();
            if(parent instanceof LinearLayout)
            {
                // The cast throws ClassCastException if the child's current params are of another
                // type.
                LinearLayout.LayoutParams oldparams = (LinearLayout.LayoutParams)child.getLayoutParams();
                // With no width code, the measured width becomes a fixed pixel width. A view that
                // has not been laid out yet reports 0, so it gets width 0 and loses any
                // MATCH_PARENT or WRAP_CONTENT it had. For example, "sw" on a 200px view with
                // widthScale = 1.5 gives 300.
                int width = child.getWidth();
                // The first matching code wins, in the order fw, ww, sw.
                if(tag.contains("fw"))
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                else
                if(tag.contains("ww"))
                    width = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                if(tag.contains("sw"))
                    width = (int)((float)child.getWidth() * widthScale);
                // Height follows the same rule as width: no code keeps the measured pixel height.
                // For example, "sh" on an 80px view with heightScale = 0.5 gives 40.
                int height = child.getHeight();
                if(tag.contains("fh"))
                    height = ViewGroup.LayoutParams.MATCH_PARENT;
                else
                if(tag.contains("wh"))
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                if(tag.contains("sh"))
                    height = (int)((float)child.getHeight() * heightScale);
                // The weight is copied from the old params; the "weight" code overrides it with
                // 1.0 whatever the old value was.
                float weight = oldparams.weight;
                if(tag.contains("weight"))
                    weight = 1.0F;
                // The constructor sets only size and weight, so gravity is carried over from the
                // old params only through the final else of the chain below.
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(width, height, weight);
                // Codes are matched with contains(), so longer codes must be tested before their
                // prefixes; "gchb" comes before "gch", which comes before "gc". "gcv" is tested
                // before "gc", which it also contains.
                if(tag.contains("glt"))
                    layoutparams.gravity = Gravity.TOP | Gravity.LEFT;
                else
                if(tag.contains("gtch"))
                    layoutparams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                else
                if(tag.contains("gcv"))
                    layoutparams.gravity = Gravity.CENTER_VERTICAL;
                else
                if(tag.contains("gchb"))
                    layoutparams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                else
                if(tag.contains("gch"))
                    layoutparams.gravity = Gravity.CENTER_HORIZONTAL;
                else
                if(tag.contains("gct"))
                    layoutparams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                else
                if(tag.contains("gc"))
                    layoutparams.gravity = Gravity.CENTER;
                else
                if(tag.contains("gb"))
                    layoutparams.gravity = Gravity.BOTTOM;
                else
                if(tag.contains("grt"))
                    layoutparams.gravity = Gravity.TOP | Gravity.RIGHT;
                else
                if(tag.contains("grb"))
                    layoutparams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                else
                if(tag.contains("grcv"))
                    layoutparams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                else
                if(tag.contains("gr"))
                    layoutparams.gravity = Gravity.RIGHT;
                else
                if(tag.contains("glcv"))
                    layoutparams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                else
                    layoutparams.gravity = oldparams.gravity;
                int leftMargin = oldparams.leftMargin;
                int rightMargin = oldparams.rightMargin;
                int topMargin = oldparams.topMargin;
                int bottomMargin = oldparams.bottomMargin;
                // The codes sl/sr scale the existing margins by marginScaleX, and st/sb scale them
                // by marginScaleY. For example, a 10px left margin with marginScaleX = 1.5 becomes
                // 15.
                int left = tag.contains("sl") ? (int)((float)leftMargin * marginScaleX) : leftMargin;
                int right = tag.contains("sr") ? (int)((float)rightMargin * marginScaleX) : rightMargin;
                layoutparams.setMargins(left, tag.contains("st") ? (int)((float)topMargin * marginScaleY) : topMargin, right,
                        tag.contains("sb") ? (int)((float)bottomMargin * marginScaleY) : bottomMargin);
                // The new params object replaces the old one outright, so every field is set
                // explicitly above; anything not copied, such as a layout_gravity code outside the
                // list, reverts to its default.
                child.setLayoutParams(layoutparams);
            } else
            if(parent instanceof ScrollView)
            {
                // The cast throws ClassCastException unless the child already has FrameLayout
                // params.
                FrameLayout.LayoutParams oldparams = (FrameLayout.LayoutParams)child.getLayoutParams();
                // Unlike the LinearLayout branch, width starts at 0 rather than at the measured
                // width, so a tag with no width code leaves a zero-width child. "wsfrom" is read
                // only when none of fw, ww or sw is present.
                int width = 0;
                if(tag.contains("fw"))
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                else
                if(tag.contains("ww"))
                    width = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                if(tag.contains("sw"))
                    width = (int)((float)child.getWidth() * widthScale);
                else
                if(tag.contains("wsfrom"))
                {
                    // "wsfrom<n>" sets an absolute width of n*widthScale. The number runs from
                    // right after the 6-letter code up to the next '-' or the end of the tag. For
                    // example, "wsfrom200-fh" with widthScale = 1.5 gives 300. A non-numeric value
                    // throws NumberFormatException.
                    String tail = tag.substring(tag.indexOf("wsfrom"));
                    int numberEnd = tail.indexOf("-");
                    // Without a '-' after the number, the number runs to the end of the tag, so
                    // the code must come last or be followed by '-'. For example, "wsfrom200fh"
                    // makes parseInt see "200fh" and throw.
                    if(numberEnd == -1)
                        numberEnd = tail.length();
                    width = (int)((float)Integer.parseInt(tail.substring(6, numberEnd)) * widthScale);
                }
                // Height also defaults to 0 when the tag has no height code. For example,
                // "hsfrom150" with heightScale = 2 gives 300.
                int height = 0;
                if(tag.contains("fh"))
                    height = ViewGroup.LayoutParams.MATCH_PARENT;
                else
                if(tag.contains("wh"))
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                if(tag.contains("sh"))
                    height = (int)((float)child.getHeight() * heightScale);
                else
                if(tag.contains("hsfrom"))
                {
                    String tail = tag.substring(tag.indexOf("hsfrom"));
                    int numberEnd = tail.indexOf("-");
                    if(numberEnd == -1)
                        numberEnd = tail.length();
                    height = (int)((float)Integer.parseInt(tail.substring(6, numberEnd)) * heightScale);
                }
                int gravity = oldparams.gravity;
                // Same precedence as the LinearLayout chain, written as one conditional; with no
                // gravity code the old gravity is kept.
                int g = tag.contains("glt") ? Gravity.TOP | Gravity.LEFT
                        : tag.contains("gtch") ? Gravity.TOP | Gravity.CENTER_HORIZONTAL
                        : tag.contains("gcv") ? Gravity.CENTER_VERTICAL
                        : tag.contains("gchb") ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
                        : tag.contains("gch") ? Gravity.CENTER_HORIZONTAL
                        : tag.contains("gct") ? Gravity.TOP | Gravity.CENTER_HORIZONTAL
                        : tag.contains("gc") ? Gravity.CENTER
                        : tag.contains("gb") ? Gravity.BOTTOM
                        : tag.contains("grt") ? Gravity.TOP | Gravity.RIGHT
                        : tag.contains("grb") ? Gravity.BOTTOM | Gravity.RIGHT
                        : tag.contains("grcv") ? Gravity.RIGHT | Gravity.CENTER_VERTICAL
                        : tag.contains("gr") ? Gravity.RIGHT : tag.contains("glcv") ? Gravity.LEFT | Gravity.CENTER_VERTICAL : oldparams.gravity;
                // The three-argument constructor sets width, height and gravity together; margins
                // start at 0 and are filled from the old values below.
                FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(width, height, g);
                int leftMargin = oldparams.leftMargin;
                int rightMargin = oldparams.rightMargin;
                int topMargin = oldparams.topMargin;
                int bottomMargin = oldparams.bottomMargin;
                // Each side takes its scaled old margin first, else an absolute "…sfrom" value,
                // else the old margin unchanged. For example, "lsfrom24" with marginScaleX = 2
                // gives a 48px left margin, and "sl" wins when both codes are present.
                if(tag.contains("sl"))
                    leftMargin = (int)((float)leftMargin * marginScaleX);
                else
                if(tag.contains("lsfrom"))
                {
                    String tail = tag.substring(tag.indexOf("lsfrom"));
                    int numberEnd = tail.indexOf("-");
                    if(numberEnd == -1)
                        numberEnd = tail.length();
                    // The parsed number replaces the old left margin rather than scaling it.
                    leftMargin = (int)((float)Integer.parseInt(tail.substring(6, numberEnd)) * marginScaleX);
                }
                if(tag.contains("sr"))
                    rightMargin = (int)((float)rightMargin * marginScaleX);
                else
                if(tag.contains("rsfrom"))
                {
                    String tail = tag.substring(tag.indexOf("rsfrom"));
                    int numberEnd = tail.indexOf("-");
                    if(numberEnd == -1)
                        numberEnd = tail.length();
                    rightMargin = (int)((float)Integer.parseInt(tail.substring(6, numberEnd)) * marginScaleX);
                }
                // Here "st" scales by marginScaleY, while the "tsfrom" and "bsfrom" values below
                // are multiplied by marginScaleX.
                if(tag.contains("st"))
                    topMargin = (int)((float)topMargin * marginScaleY);
                else
                if(tag.contains("tsfrom"))
                {
                    String tail = tag.substring(tag.indexOf("tsfrom"));
                    int numberEnd = tail.indexOf("-");
                    if(numberEnd == -1)
                        numberEnd = tail.length();
                    topMargin = (int)((float)Integer.parseInt(tail.substring(6, numberEnd)) * marginScaleX);
                }
                if(tag.contains("sb"))
                    bottomMargin = (int)((float)bottomMargin * marginScaleY);
                else
                if(tag.contains("bsfrom"))
                {
                    String tail = tag.substring(tag.indexOf("bsfrom"));
                    int numberEnd = tail.indexOf("-");
                    if(numberEnd == -1)
                        numberEnd = tail.length();
                    bottomMargin = (int)((float)Integer.parseInt(tail.substring(6, numberEnd)) * marginScaleX);
                }
                layoutparams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                // This replaces the child's params, which makes the child lay out again with the
                // new size, gravity and margins.
                child.setLayoutParams(layoutparams);
            } else
            if(parent instanceof FrameLayout)
            {
                // Computes the same values as the ScrollView branch step for step, so a change to
                // how a code is read in one branch must be made in both to keep them consistent.
                FrameLayout.LayoutParams oldparams = (FrameLayout.LayoutParams)child.getLayoutParams();
                // As in the ScrollView branch, a missing width or height code gives 0, not the
                // current size.
                int width = 0;
                if(tag.contains("fw"))
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                else
                if(tag.contains("ww"))
                    width = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                if(tag.contains("sw"))
                    width = (int)((float)child.getWidth() * widthScale);
                else
                if(tag.contains("wsfrom"))
                {
                    String tail = tag.substring(tag.indexOf("wsfrom"));
                    int numberEnd = tail.indexOf("-");
                    if(numberEnd == -1)
                        numberEnd = tail.length();
                    width = (int)((float)Integer.parseInt(tail.substring(6, numberEnd)) * widthScale);
                }
                int height = 0;
                if(tag.contains("fh"))
                    height = ViewGroup.LayoutParams.MATCH_PARENT;
                else
                if(tag.contains("wh"))
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                if(tag.contains("sh"))
                    height = (int)((float)child.getHeight() * heightScale);
                else
                if(tag.contains("hsfrom"))
                {
                    String tail = tag.substring(tag.indexOf("hsfrom"));
                    int numberEnd = tail.indexOf("-");
                    if(numberEnd == -1)
                        numberEnd = tail.length();
                    height = (int)((float)Integer.parseInt(tail.substring(6, numberEnd)) * heightScale);
                }
                int gravity = oldparams.gravity;
                // Same first-match-wins order as the other two gravity chains; the old gravity
                // survives only when no gravity code matches.
                int g = tag.contains("glt") ? Gravity.TOP | Gravity.LEFT
                        : tag.contains("gtch") ? Gravity.TOP | Gravity.CENTER_HORIZONTAL
                        : tag.contains("gcv") ? Gravity.CENTER_VERTICAL
                        : tag.contains("gchb") ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
                        : tag.contains("gch") ? Gravity.CENTER_HORIZONTAL
                        : tag.contains("gct") ? Gravity.TOP | Gravity.CENTER_HORIZONTAL
                        : tag.contains("gc") ? Gravity.CENTER
                        : tag.contains("gb") ? Gravity.BOTTOM
                        : tag.contains("grt") ? Gravity.TOP | Gravity.RIGHT
                        : tag.contains("grb") ? Gravity.BOTTOM | Gravity.RIGHT
                        : tag.contains("grcv") ? Gravity.RIGHT | Gravity.CENTER_VERTICAL
                        : tag.contains("gr") ? Gravity.RIGHT : tag.contains("glcv") ? Gravity.LEFT | Gravity.CENTER_VERTICAL : oldparams.gravity;
                FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(width, height, g);
                int leftMargin = oldparams.leftMargin;
                int rightMargin = oldparams.rightMargin;
                int topMargin = oldparams.topMargin;
                int bottomMargin = oldparams.bottomMargin;
                // The side rules match the ScrollView branch: the "s" code scales the old margin,
                // and the "…sfrom" number is an absolute value that replaces it.
                if(tag.contains("sl"))
                    leftMargin = (int)((float)leftMargin * marginScaleX);
                else
                if(tag.contains("lsfrom"))
                {
                    String tail = tag.substring(tag.indexOf("lsfrom"));
                    int numberEnd = tail.indexOf("-");
                    if(numberEnd == -1)
                        numberEnd = tail.length();
                    leftMargin = (int)((float)Integer.parseInt(tail.substring(6, numberEnd)) * marginScaleX);
                }
                if(tag.contains("sr"))
                    rightMargin = (int)((float)rightMargin * marginScaleX);
                else
                if(tag.contains("rsfrom"))
                {
                    String tail = tag.substring(tag.indexOf("rsfrom"));
                    int numberEnd = tail.indexOf("-");
                    if(numberEnd == -1)
                        numberEnd = tail.length();
                    rightMargin = (int)((float)Integer.parseInt(tail.substring(6, numberEnd)) * marginScaleX);
                }
                if(tag.contains("st"))
                    topMargin = (int)((float)topMargin * marginScaleY);
                else
                if(tag.contains("tsfrom"))
                {
                    String tail = tag.substring(tag.indexOf("tsfrom"));
                    int numberEnd = tail.indexOf("-");
                    if(numberEnd == -1)
                        numberEnd = tail.length();
                    topMargin = (int)((float)Integer.parseInt(tail.substring(6, numberEnd)) * marginScaleX);
                }
                if(tag.contains("sb"))
                    bottomMargin = (int)((float)bottomMargin * marginScaleY);
                else
                if(tag.contains("bsfrom"))
                {
                    String tail = tag.substring(tag.indexOf("bsfrom"));
                    int numberEnd = tail.indexOf("-");
                    if(numberEnd == -1)
                        numberEnd = tail.length();
                    bottomMargin = (int)((float)Integer.parseInt(tail.substring(6, numberEnd)) * marginScaleX);
                }
                layoutparams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                child.setLayoutParams(layoutparams);
            }
            // Padding codes apply whatever the parent type is, and all four sides scale by
            // marginScaleX.
            int paddingLeft = child.getPaddingLeft();
            int paddingRight = child.getPaddingRight();
            int paddingTop = child.getPaddingTop();
            int paddingBottom = child.getPaddingBottom();
            // Each padding code scales only its own side. For example, "spl" on 8px left padding
            // with marginScaleX = 1.5 gives 12. Sides without a code are written back unchanged by
            // setPadding.
            if(tag.contains("spl"))
                paddingLeft = (int)((float)paddingLeft * marginScaleX);
            if(tag.contains("spr"))
                paddingRight = (int)((float)paddingRight * marginScaleX);
            if(tag.contains("spt"))
                paddingTop = (int)((float)paddingTop * marginScaleX);
            if(tag.contains("spb"))
                paddingBottom = (int)((float)paddingBottom * marginScaleX);
            child.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // "sfont" assumes the view is a TextView; the cast throws otherwise. The current pixel
            // size is multiplied by heightScale. For example, 20px with heightScale = 1.2 becomes
            // 24px.
            if(tag.contains("sfont"))
            {
                // The current size comes from getTextSize in pixels and is set back with
                // COMPLEX_UNIT_PX, so the density does not scale it a second time.
                TextView textview = (TextView)child;
                textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textview.getTextSize() * heightScale);
            }
        }
    }

    /**
     * The shared instance is null until the first getInstance call.
     */
    private static LayoutAdjuster instance = null;

}

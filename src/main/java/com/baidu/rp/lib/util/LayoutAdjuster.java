package com.baidu.rp.lib.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Singleton-style helper that rescales views according to layout codes stored in their string
 * tags.
 */
public final class LayoutAdjuster
{

    public LayoutAdjuster()
    {
    }

    /**
     * Lazily creates the shared instance. Nothing synchronizes this, so two threads calling it at
     * once could each create one.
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
    public final void applyTagLayout(Context context, ViewGroup viewgroup, float f, float f1, 
            float f2, float f3)
    {
        // List views are never entered, because their rows are recycled views owned by the
        // adapter.
        if(viewgroup instanceof ListView)
            return;
        for(int i = 0; i < viewgroup.getChildCount(); i++)
        {
            // Recursion happens before this child's own params are replaced, so inner views are
            // processed first. Empty groups are not entered.
            if(viewgroup.getChildAt(i) instanceof ViewGroup && !(viewgroup.getChildAt(i) instanceof ListView)
                    && ((ViewGroup)viewgroup.getChildAt(i)).getChildCount() > 0)
                applyTagLayout(context, (ViewGroup)viewgroup.getChildAt(i), f, f1, f2, f3);
            View child = viewgroup.getChildAt(i);
            // Views without a String tag are left untouched, including their padding and text
            // size.
            if(!(child.getTag() instanceof String))
                continue;
            String s = (String)child.getTag();
            ViewParent parent = child.getParent();
            // The parent type decides the params class. The cast below assumes the child already
            // holds params of that type.
            if(parent instanceof LinearLayout)
            {
                LinearLayout.LayoutParams oldparams = (LinearLayout.LayoutParams)child.getLayoutParams();
                // The current measured size is the starting value. Before the first layout pass
                // this is 0, so "sw" would then yield 0.
                int j = child.getWidth();
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The first matching code wins, in the
                // order fw, ww, sw.
                if(s.contains("fw"))
                    j = -1;
                else
                if(s.contains("ww"))
                    j = -2;
                else
                if(s.contains("sw"))
                    j = (int)((float)child.getWidth() * f2);
                int k = child.getHeight();
                if(s.contains("fh"))
                    k = -1;
                else
                if(s.contains("wh"))
                    k = -2;
                else
                if(s.contains("sh"))
                    k = (int)((float)child.getHeight() * f3);
                // The existing weight is kept unless "weight" forces it to 1.
                float l = oldparams.weight;
                if(s.contains("weight"))
                    l = 1.0F;
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(j, k, l);
                // Codes are matched with contains(), so longer codes must be tested before their
                // prefixes; "gchb" comes before "gch", which comes before "gc". Values are Gravity
                // bit sets, for example 51 = TOP(48)|LEFT(3) and 81 =
                // BOTTOM(80)|CENTER_HORIZONTAL(1). "gcv" is tested before "gc", which it also
                // contains.
                if(s.contains("glt"))
                    layoutparams.gravity = 51;
                else
                if(s.contains("gtch"))
                    layoutparams.gravity = 49;
                else
                if(s.contains("gcv"))
                    layoutparams.gravity = 16;
                else
                if(s.contains("gchb"))
                    layoutparams.gravity = 81;
                else
                if(s.contains("gch"))
                    layoutparams.gravity = 1;
                else
                if(s.contains("gct"))
                    layoutparams.gravity = 49;
                else
                if(s.contains("gc"))
                    layoutparams.gravity = 17;
                else
                if(s.contains("gb"))
                    layoutparams.gravity = 80;
                else
                if(s.contains("grt"))
                    layoutparams.gravity = 53;
                else
                if(s.contains("grb"))
                    layoutparams.gravity = 85;
                else
                if(s.contains("grcv"))
                    layoutparams.gravity = 21;
                else
                if(s.contains("gr"))
                    layoutparams.gravity = 5;
                else
                if(s.contains("glcv"))
                    layoutparams.gravity = 19;
                else
                    layoutparams.gravity = oldparams.gravity;
                int l1 = oldparams.leftMargin;
                int i2 = oldparams.rightMargin;
                int k1 = oldparams.topMargin;
                int j1 = oldparams.bottomMargin;
                // The codes sl/sr scale the existing margins by f, and st/sb scale them by f1. For
                // example, a 10px left margin with f = 1.5 becomes 15.
                int left = s.contains("sl") ? (int)((float)l1 * f) : l1;
                int right = s.contains("sr") ? (int)((float)i2 * f) : i2;
                layoutparams.setMargins(left, s.contains("st") ? (int)((float)k1 * f1) : k1, right,
                        s.contains("sb") ? (int)((float)j1 * f1) : j1);
                child.setLayoutParams(layoutparams);
            } else
            if(parent instanceof ScrollView)
            {
                FrameLayout.LayoutParams oldparams = (FrameLayout.LayoutParams)child.getLayoutParams();
                // Unlike the LinearLayout branch, an unmatched width becomes 0 rather than the
                // current width.
                int j = 0;
                if(s.contains("fw"))
                    j = -1;
                else
                if(s.contains("ww"))
                    j = -2;
                else
                if(s.contains("sw"))
                    j = (int)((float)child.getWidth() * f2);
                else
                if(s.contains("wsfrom"))
                {
                    // "wsfrom<n>" sets an absolute width of n*f2. The number runs from right after
                    // the 6-letter code up to the next '-' or the end of the tag. For example,
                    // "wsfrom200-fh" with f2 = 1.5 gives 300. A non-numeric value throws
                    // NumberFormatException.
                    String s1 = s.substring(s.indexOf("wsfrom"));
                    int i1 = s1.indexOf("-");
                    if(i1 == -1)
                        i1 = s1.length();
                    j = (int)((float)Integer.parseInt(s1.substring(6, i1)) * f2);
                }
                int k = 0;
                if(s.contains("fh"))
                    k = -1;
                else
                if(s.contains("wh"))
                    k = -2;
                else
                if(s.contains("sh"))
                    k = (int)((float)child.getHeight() * f3);
                else
                if(s.contains("hsfrom"))
                {
                    String s1 = s.substring(s.indexOf("hsfrom"));
                    int i1 = s1.indexOf("-");
                    if(i1 == -1)
                        i1 = s1.length();
                    k = (int)((float)Integer.parseInt(s1.substring(6, i1)) * f3);
                }
                int gravity = oldparams.gravity;
                // Same gravity precedence as the LinearLayout branch. Gravity is passed through
                // the FrameLayout params constructor.
                int g = s.contains("glt") ? 51
                        : s.contains("gtch") ? 49
                        : s.contains("gcv") ? 16
                        : s.contains("gchb") ? 81
                        : s.contains("gch") ? 1
                        : s.contains("gct") ? 49
                        : s.contains("gc") ? 17
                        : s.contains("gb") ? 80
                        : s.contains("grt") ? 53
                        : s.contains("grb") ? 85
                        : s.contains("grcv") ? 21
                        : s.contains("gr") ? 5 : s.contains("glcv") ? 19 : oldparams.gravity;
                FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(j, k, g);
                int l1 = oldparams.leftMargin;
                int i2 = oldparams.rightMargin;
                int k1 = oldparams.topMargin;
                int j1 = oldparams.bottomMargin;
                // A scaled existing margin ("sl") takes priority over an absolute one ("lsfrom").
                // The absolute value is parsed like "wsfrom".
                if(s.contains("sl"))
                    l1 = (int)((float)l1 * f);
                else
                if(s.contains("lsfrom"))
                {
                    String s1 = s.substring(s.indexOf("lsfrom"));
                    int i1 = s1.indexOf("-");
                    if(i1 == -1)
                        i1 = s1.length();
                    l1 = (int)((float)Integer.parseInt(s1.substring(6, i1)) * f);
                }
                if(s.contains("sr"))
                    i2 = (int)((float)i2 * f);
                else
                if(s.contains("rsfrom"))
                {
                    String s1 = s.substring(s.indexOf("rsfrom"));
                    int i1 = s1.indexOf("-");
                    if(i1 == -1)
                        i1 = s1.length();
                    i2 = (int)((float)Integer.parseInt(s1.substring(6, i1)) * f);
                }
                // Here "st" scales by f1, while the "tsfrom" and "bsfrom" values below are
                // multiplied by f.
                if(s.contains("st"))
                    k1 = (int)((float)k1 * f1);
                else
                if(s.contains("tsfrom"))
                {
                    String s1 = s.substring(s.indexOf("tsfrom"));
                    int i1 = s1.indexOf("-");
                    if(i1 == -1)
                        i1 = s1.length();
                    k1 = (int)((float)Integer.parseInt(s1.substring(6, i1)) * f);
                }
                if(s.contains("sb"))
                    j1 = (int)((float)j1 * f1);
                else
                if(s.contains("bsfrom"))
                {
                    String s1 = s.substring(s.indexOf("bsfrom"));
                    int i1 = s1.indexOf("-");
                    if(i1 == -1)
                        i1 = s1.length();
                    j1 = (int)((float)Integer.parseInt(s1.substring(6, i1)) * f);
                }
                layoutparams.setMargins(l1, k1, i2, j1);
                child.setLayoutParams(layoutparams);
            } else
            if(parent instanceof FrameLayout)
            {
                FrameLayout.LayoutParams oldparams = (FrameLayout.LayoutParams)child.getLayoutParams();
                int j = 0;
                if(s.contains("fw"))
                    j = -1;
                else
                if(s.contains("ww"))
                    j = -2;
                else
                if(s.contains("sw"))
                    j = (int)((float)child.getWidth() * f2);
                else
                if(s.contains("wsfrom"))
                {
                    String s1 = s.substring(s.indexOf("wsfrom"));
                    int i1 = s1.indexOf("-");
                    if(i1 == -1)
                        i1 = s1.length();
                    j = (int)((float)Integer.parseInt(s1.substring(6, i1)) * f2);
                }
                int k = 0;
                if(s.contains("fh"))
                    k = -1;
                else
                if(s.contains("wh"))
                    k = -2;
                else
                if(s.contains("sh"))
                    k = (int)((float)child.getHeight() * f3);
                else
                if(s.contains("hsfrom"))
                {
                    String s1 = s.substring(s.indexOf("hsfrom"));
                    int i1 = s1.indexOf("-");
                    if(i1 == -1)
                        i1 = s1.length();
                    k = (int)((float)Integer.parseInt(s1.substring(6, i1)) * f3);
                }
                int gravity = oldparams.gravity;
                int g = s.contains("glt") ? 51
                        : s.contains("gtch") ? 49
                        : s.contains("gcv") ? 16
                        : s.contains("gchb") ? 81
                        : s.contains("gch") ? 1
                        : s.contains("gct") ? 49
                        : s.contains("gc") ? 17
                        : s.contains("gb") ? 80
                        : s.contains("grt") ? 53
                        : s.contains("grb") ? 85
                        : s.contains("grcv") ? 21
                        : s.contains("gr") ? 5 : s.contains("glcv") ? 19 : oldparams.gravity;
                FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(j, k, g);
                int l1 = oldparams.leftMargin;
                int i2 = oldparams.rightMargin;
                int k1 = oldparams.topMargin;
                int j1 = oldparams.bottomMargin;
                if(s.contains("sl"))
                    l1 = (int)((float)l1 * f);
                else
                if(s.contains("lsfrom"))
                {
                    String s1 = s.substring(s.indexOf("lsfrom"));
                    int i1 = s1.indexOf("-");
                    if(i1 == -1)
                        i1 = s1.length();
                    l1 = (int)((float)Integer.parseInt(s1.substring(6, i1)) * f);
                }
                if(s.contains("sr"))
                    i2 = (int)((float)i2 * f);
                else
                if(s.contains("rsfrom"))
                {
                    String s1 = s.substring(s.indexOf("rsfrom"));
                    int i1 = s1.indexOf("-");
                    if(i1 == -1)
                        i1 = s1.length();
                    i2 = (int)((float)Integer.parseInt(s1.substring(6, i1)) * f);
                }
                if(s.contains("st"))
                    k1 = (int)((float)k1 * f1);
                else
                if(s.contains("tsfrom"))
                {
                    String s1 = s.substring(s.indexOf("tsfrom"));
                    int i1 = s1.indexOf("-");
                    if(i1 == -1)
                        i1 = s1.length();
                    k1 = (int)((float)Integer.parseInt(s1.substring(6, i1)) * f);
                }
                if(s.contains("sb"))
                    j1 = (int)((float)j1 * f1);
                else
                if(s.contains("bsfrom"))
                {
                    String s1 = s.substring(s.indexOf("bsfrom"));
                    int i1 = s1.indexOf("-");
                    if(i1 == -1)
                        i1 = s1.length();
                    j1 = (int)((float)Integer.parseInt(s1.substring(6, i1)) * f);
                }
                layoutparams.setMargins(l1, k1, i2, j1);
                child.setLayoutParams(layoutparams);
            }
            // Padding codes apply whatever the parent type is, and all four sides scale by f.
            int paddingLeft = child.getPaddingLeft();
            int paddingRight = child.getPaddingRight();
            int paddingTop = child.getPaddingTop();
            int paddingBottom = child.getPaddingBottom();
            if(s.contains("spl"))
                paddingLeft = (int)((float)paddingLeft * f);
            if(s.contains("spr"))
                paddingRight = (int)((float)paddingRight * f);
            if(s.contains("spt"))
                paddingTop = (int)((float)paddingTop * f);
            if(s.contains("spb"))
                paddingBottom = (int)((float)paddingBottom * f);
            child.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // "sfont" assumes the view is a TextView; the cast throws otherwise. Unit 0 is
            // COMPLEX_UNIT_PX, so the current pixel size is multiplied by f3. For example, 20px
            // with f3 = 1.2 becomes 24px.
            if(s.contains("sfont"))
            {
                TextView textview = (TextView)child;
                textview.setTextSize(0, textview.getTextSize() * f3);
            }
        }
    }

    private static LayoutAdjuster instance = null;

}

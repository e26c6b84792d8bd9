/*
 * Feeds an expandable FAQ list from two parallel arrays: each question is a group, and each group
 * has exactly one child, the answer at the same index. Both row views come from layouts inflated
 * through AppSettings' inflater and reuse convertView when one is given; questions are drawn in
 * black and answers in grey. Group positions double as ids.
 */
package com.obnovel.mygateman.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obnovel.mygateman.R;

public final class FaqAdapter extends BaseExpandableListAdapter {
    /**
     * Array of questions(group) part #1
     */
    String[] questions;
    /**
     * Array of hints (children) part #2
     */
    String[] answers;

    /**
     * Constructor
     */
    public FaqAdapter(String[] questions, String[] answers) {
        // answers must hold at least as many entries as questions, because every group index is
        // used directly on answers.
        this.questions = questions;
        this.answers = answers;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because each group has a single child; group 2 yields
        // answers[2].
        return answers[groupPosition];
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inf = com.obnovel.mygateman.prefs.AppSettings.getLayoutInflater();

        View childView = convertView;

        if (childView == null) {

            // Inflated only when no recycled view is passed in; a reused view just has its text
            // and colour set again.
            childView = inf.inflate(R.layout.faq_answerlayout, null);
        }

        TextView tv = childView.findViewById(R.id.faq_child_tv);
        tv.setText(answers[groupPosition]);
        tv.setTextColor(Color.GRAY);

        return childView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Always 1, so the only valid childPosition is 0.
        return 1;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return questions[groupPosition];
    }

    @Override
    public final int getGroupCount() {
        return questions.length;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
                                   View convertView, ViewGroup parent) {
        LayoutInflater inf = com.obnovel.mygateman.prefs.AppSettings.getLayoutInflater();

        View groupView = convertView;

        if (groupView == null)
            groupView = inf.inflate(R.layout.faq_questionlayout, null);

        TextView tv = groupView.findViewById(R.id.faq_parent_tv);
        tv.setText(questions[groupPosition]);
        tv.setTextColor(Color.BLACK);

        return groupView;
    }

    @Override
    public final boolean hasStableIds() {
        // The ids are group positions, which stay the same as long as the arrays are not replaced.
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // No answer row can be selected.
        return false;
    }
}

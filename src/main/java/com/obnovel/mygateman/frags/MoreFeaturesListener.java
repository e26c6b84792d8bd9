/*
 * The host activity implements this, and MoreFeaturesFragment casts to it on each click.
 */
package com.obnovel.mygateman.frags;

/**
 * Told of the More features page's upgrade and trial buttons.
 */
public interface MoreFeaturesListener
{
    void onUpgradeRequested();

    void onTrialRequested();
}

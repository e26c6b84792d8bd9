/*
 * SetupFragment casts its activity to this and calls it once the form has passed every check and
 * been saved.
 */
package com.obnovel.mygateman.frags;

/**
 * Told when SetupFragment has stored the new password, email and answer.
 */
public interface SetupFragmentListener
{
    void onSetupCompleted();
}

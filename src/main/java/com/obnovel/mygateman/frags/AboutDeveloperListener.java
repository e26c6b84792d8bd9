package com.obnovel.mygateman.frags;

/**
 * Implemented by the activity that shows the page; the page calls nothing on it.
 */
public interface AboutDeveloperListener
{
}

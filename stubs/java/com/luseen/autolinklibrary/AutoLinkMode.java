// Stand-in for luseen AutoLinkTextView (not served here): the kinds of text AutoLinkTextView links.
package com.luseen.autolinklibrary;

public enum AutoLinkMode {
    /** Phone numbers. */
    MODE_PHONE,
    /** Matches of the regex given to setCustomRegex. */
    MODE_CUSTOM
}

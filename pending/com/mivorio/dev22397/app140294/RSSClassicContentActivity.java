// Placeholder for the article pager, which another issue fills: the feed lists name it as their
// detail screen. Only javac's -sourcepath (pom.xml) sees this folder, so once the real
// RSSClassicContentActivity is no longer excluded it takes this one's place; then delete this
// folder and that option.
package com.mivorio.dev22397.app140294;

public class RSSClassicContentActivity extends android.app.Activity {
}

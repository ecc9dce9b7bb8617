/*
 * Runs a search, as type 3, for a word picked from search history, after setting it as the
 * activity's keyword.
 */
package com.ixlalor.market.search;

class SearchRecordListener implements SearchRecordModel.RecordListener {
    final SearchActivity activity;

    SearchRecordListener(SearchActivity m) {
        activity = m;
    }

    @Override
    public void onWordSelected(String word) {
        activity.setKeyword(word);
        activity.startSearchWithType(word, "",
                3);
    }
}

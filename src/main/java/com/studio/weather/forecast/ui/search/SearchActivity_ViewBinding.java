/*
 * Connects the search field, message label and place list to SearchActivity. The field and the
 * list are each bound as a field and given a listener: the text watcher forwards only
 * afterTextChanged to onQueryChanged, and the item listener forwards the clicked position to
 * onPlaceClicked. The views and the watcher are kept so unbind can detach them.
 */
package com.studio.weather.forecast.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View viewSearch;

  private TextWatcher viewSearchTextWatcher;

  private View viewPlaces;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View for the listener and cast separately for the field, so a
    // missing or mistyped view is reported against both uses.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onQueryChanged'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    viewSearch = view;
    // Only afterTextChanged forwards, so each edit calls onQueryChanged once, with the full text.
    viewSearchTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onQueryChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(viewSearchTextWatcher);
    target.tvSearchMessage = Utils.findRequiredViewAsType(source, R.id.tv_search_message, "field 'tvSearchMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lv_places, "field 'lvPlaces' and method 'onPlaceClicked'");
    target.lvPlaces = Utils.castView(view, R.id.lv_places, "field 'lvPlaces'", ListView.class);
    viewPlaces = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The position p2 is passed rather than the row id p3, and onPlaceClicked indexes places
        // with it.
        target.onPlaceClicked(p2);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared on the first call, so unbinding twice throws.
    this.target = null;

    target.etSearch = null;
    target.tvSearchMessage = null;
    target.lvPlaces = null;

    ((TextView) viewSearch).removeTextChangedListener(viewSearchTextWatcher);
    viewSearchTextWatcher = null;
    viewSearch = null;
    ((AdapterView<?>) viewPlaces).setOnItemClickListener(null);
    viewPlaces = null;
  }
}

/*
 * Runs a product search screen in which each keystroke in the autocomplete field sends a
 * suggestion request. Each reply that still matches the field text replaces the list adapter with
 * category and product rows. The adapter holds two lists: a full list, created on the first filter
 * run, and the list on screen, which its Filter rebuilds from the trimmed field text every time
 * applyFilter runs. Tapping a category row opens a product list activity, and tapping a product
 * row swaps in a product detail fragment. The barcode and voice buttons start activities for a
 * result, and onActivityResult handles both: it shows the scanned value in an alert, or writes the
 * spoken text into the field, which starts a new search.
 */
package com.shopping.smartafro.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.shopping.smartafro.Global;
import com.shopping.smartafro.ProductListActivity;
import com.shopping.smartafro.R;
import com.shopping.smartafro.SearchProductListActivity;
import com.shopping.smartafro.barcode_scanner.BarcodeCaptureActivity;
import com.shopping.smartafro.constant.AppConstant;
import com.shopping.smartafro.constant.AppGlobal;
import com.shopping.smartafro.model.AutoSuggestResponse;
import com.shopping.smartafro.model.AutoSuggestType;
import com.shopping.smartafro.model.AutoSuggestWord;
import com.shopping.smartafro.model.SearchResponse;
import com.shopping.smartafro.util.StringUtils;
import com.shopping.smartafro.webservices.MyCallback;
import com.shopping.smartafro.webservices.RetrofitApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

/**
 * The view fields, the adapter and clearHistoryPos are shared by the text listener, the network
 * callback and the adapter's filter, so each of them sees the others' latest state.
 */
public class SearchProductFragment extends BaseFragment {
    private static final String TAG = "BarcodeMain";
    /**
     * Request code that sends a barcode scanner result to its branch in onActivityResult.
     */
    private static final int RC_BARCODE_CAPTURE = 9001;
    public static final String KEYWORD_FOR_CURSOR_POSITION = "KEYWORD_CURSOR";
    public static final String DEAFAULT_QUERY = "SEARCH_QUERY";
    /**
     * Word shown on the extra row that the filter inserts after browse history entries when the
     * field is empty.
     */
    public static final String CLEAR_HISTORY_TAG = "Clear History";

    AutoCompleteTextView autoCompleteTextView;
    ImageView clearTxtImageView;
    ImageView backBtn;
    private ImageView barCodeImageView;
    public ImageView voice_search;

    private ArrayList<SearchResponse.DataBean> arrSeachResponse = new ArrayList<>();
    private ArrayList<AutoSuggestWord> autoSuggestWords = new ArrayList<>();
    private Handler mHandler;
    ListView auto_suggest_list_view;
    ItemAdapter itemAdapter;
    /**
     * Request code that sends a speech recognizer result to its branch in onActivityResult.
     */
    private static final int RECOGNIZER_REQ_CODE = 1234;
    /**
     * Index of the Clear History row in the list on screen, or -1 when there is none; the filter
     * sets it and styleItem reads it. With two history words it is 2, so the row at index 3 loses
     * its top divider.
     */
    private int clearHistoryPos;
    private String SEARCH_QUERY;
    private String KEYWORD_CURSOR;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the host activity's inflater, so getActivity must already be non-null when
        // the view is created.
        LayoutInflater inflater1 = getActivity().getLayoutInflater();
        return inflater1.inflate(R.layout.search_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views can only be looked up and wired once the layout is inflated, which is why setup
        // waits for onViewCreated.
        initView(view);
    }

    private void initView(View view) {
        voice_search = view.findViewById(R.id.voice_search);
        backBtn = view.findViewById(R.id.back_icon);
        autoCompleteTextView = view.findViewById(R.id.search_autoCompleteTextView);
        clearTxtImageView = view.findViewById(R.id.clear_text);
        barCodeImageView = view.findViewById(R.id.qrcode_search);
        auto_suggest_list_view = view.findViewById(R.id.auto_suggest_list_view);
        clearTxtImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field runs onTextChanged with empty text, which brings the barcode
                // icon back and refilters the list.
                autoCompleteTextView.setText("");
            }
        });
        autoCompleteTextView.requestFocus();
        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action opens the results screen, with the trimmed text, and
                // returning true consumes it. Any other action hides the barcode icon and the
                // keyboard, and returning false lets default handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(getActivity(), SearchProductListActivity.class);
                    intent.putExtra(AppConstant.INTENT_AUTOCOMPLETETEXT, autoCompleteTextView.getText().toString().trim());
                    startActivity(intent);
                    return true;
                } else {
                    hideBarcode();
                    AppGlobal.hidekeyboard(getActivity());
                    return false;
                }
            }
        });
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The keyword is not trimmed, so the request and the stale-reply check in
                // autoSuggestSearch compare exactly the same text.
                String keyword = s.toString();
                // A first character that is not a letter, digit or space empties the field.
                // setText re-enters this listener with empty text, and this call then stops.
                if (s != null && s.length() > 0) {
                    if (!Character.isLetterOrDigit(s.charAt(0)) && !Character.isSpaceChar(s.charAt(0))) {
                        autoCompleteTextView.setText("");
                        return;
                    }
                }
                // The current adapter is refiltered at once, so the list follows the text before
                // the new suggestions arrive.
                applyFilter();
                // request suggestions only for non-empty input
                if (keyword.length() > 0) {
                    autoSuggestSearch(keyword);
                    // The barcode and clear icons swap, so only one of them shows: clear while
                    // there is text, barcode while the field is empty.
                    hideBarcode();
                } else {
                    showBarcode();
                }
            }
        });

        barCodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(v.getContext(), BarcodeCaptureActivity.class);
                    // The scan comes back through onActivityResult under RC_BARCODE_CAPTURE; an
                    // exception while starting the activity is printed and the tap has no effect.
                    startActivityForResult(intent, RC_BARCODE_CAPTURE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not stay open after the fragment is
                // left.
                AppGlobal.hidekeyboard(getActivity());
                onBackPressed();
            }
        });

        voice_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for both permissions through TedPermission. Only the granted path reacts,
                // by starting the recognizer; on denial the listener does nothing beyond the
                // library's denied message.
                TedPermission.with(getContext())
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
        });
    }

    /**
     * Callback for the permission check started by the voice button.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            try {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                // The recognized text comes back through onActivityResult under
                // RECOGNIZER_REQ_CODE; if no activity can handle the intent, the exception is
                // caught and printed.
                startActivityForResult(intent, RECOGNIZER_REQ_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
        }
    };

    private void autoSuggestSearch(String s) {
        String searchKeyword = s;
        // One request is sent per keystroke. Each successful reply for the current text builds a new ItemAdapter,
        // categories first and then products, and puts it on the list. A null body or missing
        // lists throw inside the try, which leaves the current list as it was.
        RetrofitApi.getMAPIHttpService().getAutoSuggested(searchKeyword).enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    // Replies can arrive out of order, so any reply whose keyword no longer equals
                    // the field text is dropped. For example, after typing "ri" and then "ric", a
                    // late reply for "ri" is ignored.
                    if (!searchKeyword.equals(autoCompleteTextView.getText().toString())) {
                        return;
                    }
                    String result = response.body().toString();
                    // The JsonObject body is written back out as a string and then parsed again by
                    // Gson into AutoSuggestResponse.
                    AutoSuggestResponse result1 = new Gson().fromJson(result, AutoSuggestResponse.class);
                    AutoSuggestResponse.DataBean arrAutoSuggestResponse = result1.getData();
                    ArrayList<AutoSuggestWord> arrAutoSuggestWord = new ArrayList<>();
                    // categories first, then products
                    ArrayList<AutoSuggestResponse.DataBean.ProdcutsInCategoryBean> prodcutsInCategoryBeans = result1.getData().getProdcuts_in_category();
                    for (int j = 0; j < prodcutsInCategoryBeans.size(); j++) {
                        String name = prodcutsInCategoryBeans.get(j).getCategory_name();
                        String category_id = prodcutsInCategoryBeans.get(j).getCategory_id();
                        // Category rows carry the typed keyword together with the category's name
                        // and id; product rows below carry the product's name, id and cover image
                        // instead.
                        arrAutoSuggestWord.add(new AutoSuggestWord(AutoSuggestType.CategorySearch, searchKeyword, name, category_id, null, null, getActivity()));
                    }
                    ArrayList<AutoSuggestResponse.DataBean.ProductBean> product = result1.getData().getProduct();
                    for (int i = 0; i < product.size(); i++) {
                        String proudctName = product.get(i).getName();
                        String productId = product.get(i).getProduct_id();
                        String cover_image = product.get(i).getCover_image();
                        arrAutoSuggestWord.add(new AutoSuggestWord(AutoSuggestType.Product, proudctName, null, productId, null, cover_image, getActivity()));
                    }
                    // A new adapter is built for every reply, so the old adapter's rows, its full
                    // list and any history changes are dropped, and the next filter run starts
                    // from these rows.
                    itemAdapter = new ItemAdapter(getActivity(), R.layout.custom_list_view_layout, arrAutoSuggestWord);
                    // Until applyFilter runs again, the new rows show unfiltered, in reply order.
                    auto_suggest_list_view.setAdapter(itemAdapter);
                    Log.d("SearchProductFragment", "searchResponse :" + arrAutoSuggestResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Merges a reply into the existing adapter: products first, then categories, keeping only
     * categories with a non-empty name and id. Each word goes through insertWordInList, so words
     * already on screen are updated in place rather than added twice. The new words are then put
     * at the front of the adapter and the list is refiltered. itemAdapter must already exist here.
     */
    private void updateList(String searchKeyword, AutoSuggestResponse.DataBean arrAutoSuggestResponse, AutoSuggestType autosugesstype) {
        if (arrAutoSuggestResponse != null) {
            ArrayList<AutoSuggestResponse.DataBean.ProdcutsInCategoryBean> prodcutsInCategoryBeans = arrAutoSuggestResponse.getProdcuts_in_category();
            ArrayList<AutoSuggestResponse.DataBean.ProductBean> product = arrAutoSuggestResponse.getProduct();
            ArrayList<AutoSuggestWord> arrAutoSuggestWord = new ArrayList<>();
            if (product != null && product.size() > 0) {
                for (int i = 0; i < product.size(); i++) {
                    String proudctName = product.get(i).getName();
                    String cover_image = product.get(i).getCover_image();
                    insertWordInList(arrAutoSuggestWord, new AutoSuggestWord(autosugesstype, proudctName, null, null, null, cover_image, getActivity()));
                }
            }

            if (prodcutsInCategoryBeans != null && prodcutsInCategoryBeans.size() > 0) {
                for (int k = 0; k < prodcutsInCategoryBeans.size(); k++) {
                    String name = prodcutsInCategoryBeans.get(k).getCategory_name();
                    String category_id = prodcutsInCategoryBeans.get(k).getCategory_id();
                    if (!StringUtils.isNullOrEmpty(category_id) && !StringUtils.isNullOrEmpty(name)) {
                        insertWordInList(arrAutoSuggestWord, new AutoSuggestWord(autosugesstype, searchKeyword, name, category_id, null, null, getActivity()));
                    }
                }
            }

            itemAdapter.addAll(arrAutoSuggestWord);
            applyFilter();
        }
    }

    /**
     * getPosition looks only in the list on screen and relies on AutoSuggestWord equality, so a
     * word that is filtered out of view counts as absent and is appended to the pending list. For
     * a word already present, the type only moves upward: RecentSearch can become TopSearches or
     * BrowseHistory, TopSearches can become BrowseHistory, and BrowseHistory is never replaced.
     * The search query is always copied from the new word. Any exception is printed and the word
     * is skipped.
     */
    private void insertWordInList(ArrayList<AutoSuggestWord> arrAutoSuggestWord122, AutoSuggestWord addProduct) {
        try {
            int pos = itemAdapter.getPosition(addProduct);
            if (pos < 0) {
                arrAutoSuggestWord122.add(addProduct);
                return;
            }

            AutoSuggestType insertType = addProduct.getAutoSuggestType();
            AutoSuggestWord itemProduct = itemAdapter.getItem(pos);
            if (itemProduct != null) {
                if (insertType == AutoSuggestType.TopSearches || insertType == AutoSuggestType.BrowseHistory) {
                    if (itemProduct.getAutoSuggestType() == AutoSuggestType.RecentSearch) {
                        itemProduct.setAutoSuggestType(insertType);
                    } else {
                        if (itemProduct.getAutoSuggestType() == AutoSuggestType.TopSearches && insertType == AutoSuggestType.BrowseHistory) {
                            itemProduct.setAutoSuggestType(insertType);
                        }
                    }
                }
                itemProduct.setSearchQuery(addProduct.getSearchQuery());
            } else {
                arrAutoSuggestWord122.add(addProduct);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the barcode icon and hides the clear icon; used when the field is empty.
     */
    private void showBarcode() {
        barCodeImageView.setVisibility(View.VISIBLE);
        clearTxtImageView.setVisibility(View.GONE);
    }

    /**
     * Hides the barcode icon and shows the clear icon; used while the field has text or after a
     * non-search editor action.
     */
    private void hideBarcode() {
        barCodeImageView.setVisibility(View.GONE);
        clearTxtImageView.setVisibility(View.VISIBLE);
    }


    /**
     * Keeps its own lists instead of ArrayAdapter's storage. getCount, getItem and getView read
     * itemList, the rows on screen. Once the filter has run, arrAutoSuggestWord is the full
     * source, and every mutator writes to it, or to itemList before that. Both lists are guarded
     * by lock.
     */
    private class ItemAdapter extends ArrayAdapter<AutoSuggestWord> implements Filterable {
        ImageView start_icon;
        private SearchField searchField;
        private Context context;
        private ArrayList<AutoSuggestWord> itemList;
        private ArrayList<AutoSuggestWord> arrAutoSuggestWord;
        private LayoutInflater layoutInflater;
        private int itemLayout;
        private int dropDownLayout;

        ItemAdapter(@NonNull Context context, int resource, @NonNull List<AutoSuggestWord> objects) {
            super(context, resource, objects);

            // A copy is stored, so later changes to the caller's list do not reach the adapter;
            // the overridden getters never read the list passed to super.
            init(context, resource, new ArrayList<AutoSuggestWord>(objects));
        }

        private final Object lock = new Object();
        /**
         * Mutators call notifyDataSetChanged only while this is true, and notifyDataSetChanged
         * sets it back to true after each call.
         */
        private boolean notifyOnChange = true;

        @Override
        public void add(AutoSuggestWord object) {
            synchronized (lock) {
                if (arrAutoSuggestWord != null) {
                    // Above 300 entries, the entry at index 40 is removed before each add, so the
                    // first 40 entries stay in place. For example, size 301 drops to 300 and goes
                    // back to 301.
                    if (arrAutoSuggestWord.size() > 300) {
                        arrAutoSuggestWord.remove(40);
                    }
                    // Once the full list exists, an added word only appears on screen after the
                    // next filter run.
                    arrAutoSuggestWord.add(object);
                } else {
                    if (itemList.size() > 300) {
                        itemList.remove(40);
                    }
                    itemList.add(object);
                }
            }
            if (notifyOnChange) notifyDataSetChanged();
        }

        @Override
        public void remove(AutoSuggestWord object) {
            synchronized (lock) {
                if (arrAutoSuggestWord != null) {
                    arrAutoSuggestWord.remove(object);
                } else {
                    itemList.remove(object);
                }
            }
            if (notifyOnChange) notifyDataSetChanged();
        }

        /**
         * Checks the full list once it exists, and the list on screen otherwise.
         */
        public boolean contains(AutoSuggestWord wd) {
            if (arrAutoSuggestWord != null) {
                return arrAutoSuggestWord.contains(wd);
            }
            return itemList.contains(wd);

        }

        /**
         * The whole collection goes in at the front, and only one entry is dropped by the size
         * cap, however large the collection is.
         */
        @Override
        public void addAll(@NonNull Collection<? extends AutoSuggestWord> collection) {
            synchronized (lock) {
                if (arrAutoSuggestWord != null) {
                    if (arrAutoSuggestWord.size() > 300) {
                        arrAutoSuggestWord.remove(40);
                    }
                    arrAutoSuggestWord.addAll(0, collection);
                } else {
                    if (itemList.size() > 300) {
                        itemList.remove(40);
                    }
                    itemList.addAll(0, collection);
                }
            }
            if (notifyOnChange) notifyDataSetChanged();
        }

        /**
         * Appends at the end with no size cap, unlike the collection overload, which puts items at
         * the front.
         */
        @SafeVarargs
        public final void addAll(AutoSuggestWord... items) {
            synchronized (lock) {
                if (arrAutoSuggestWord != null) {
                    Collections.addAll(arrAutoSuggestWord, items);
                } else {
                    Collections.addAll(itemList, items);
                }
            }
            if (notifyOnChange) notifyDataSetChanged();
        }

        /**
         * Empties the full list once it exists; the rows on screen stay until the next filter run.
         */
        public void clear() {
            synchronized (lock) {
                if (arrAutoSuggestWord != null) {
                    arrAutoSuggestWord.clear();
                } else {
                    itemList.clear();
                }
            }
            if (notifyOnChange) notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Restores automatic notification after every explicit refresh.
            notifyOnChange = true;
        }

        @Override
        public void setNotifyOnChange(boolean notifyOnChange) {
            this.notifyOnChange = notifyOnChange;
        }

        /**
         * The row and drop-down layouts start as the same resource; setDropDownViewResource can
         * change only the drop-down one.
         */
        private void init(Context context, int resource, ArrayList<AutoSuggestWord> objects) {
            this.context = context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dropDownLayout = itemLayout = resource;
            itemList = objects;
        }

        @Override
        public void setDropDownViewResource(int resource) {
            dropDownLayout = resource;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildView(position, convertView, parent, dropDownLayout);
        }

        @NonNull
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public int getPosition(@Nullable AutoSuggestWord item) {
            // Searches only the rows on screen, so words hidden by the current filter return -1.
            return itemList.indexOf(item);
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Nullable
        @Override
        public AutoSuggestWord getItem(final int position) {
            // Positions past the end return null rather than throwing.
            return itemList.size() > position ? itemList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so it changes each time the filter reorders rows.
            return position;
        }

        @NonNull
        @Override
        public Filter getFilter() {
            // One filter instance is created lazily and reused by every applyFilter call.
            if (searchListAdapter == null) {
                searchListAdapter = new SearchListAdapter();
            }
            return searchListAdapter;
        }

        private SearchListAdapter searchListAdapter;

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return buildView(position, convertView, parent, itemLayout);
        }

        /**
         * Recycled rows reuse the holder stored in their tag, so a newly inflated row only needs
         * its child views looked up once. searchField is overwritten on each call; the listeners
         * capture the final item, not the holder.
         */
        private View buildView(final int position, @Nullable View convertView, @NonNull ViewGroup parent, int resource) {
            LinearLayout searchRowLayout;

            if (convertView == null) {
                searchRowLayout = (LinearLayout) layoutInflater.inflate(resource, parent, false);
                searchField = new SearchField();

                searchField.incorrect_login_text = searchRowLayout.findViewById(R.id.incorrect_login_text);
                searchField.start_icon = searchRowLayout.findViewById(R.id.start_icon);

                searchRowLayout.setTag(searchField);
            } else {
                searchRowLayout = (LinearLayout) convertView;
                searchField = (SearchField) searchRowLayout.getTag();
            }

            final AutoSuggestWord item = getItem(position);
            if (item == null) {
                // A position with no item gets an empty view instead of a filled row.
                return new View(searchRowLayout.getContext());
            }

            final AutoSuggestType type = item.getAutoSuggestType();
            searchField.incorrect_login_text.setClickable(true);
            searchField.incorrect_login_text.setText(item.getSpannableString());

            // fall back to the search icon when there is no cover image
            if (item.getCoverImage() != null) {
                // Glide loads the cover into the row icon, and shows the launcher icon while
                // loading and on error.
                Glide.with(getContext()).load(item.getCoverImage()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(searchField.start_icon);
            } else {
                searchField.start_icon.setImageResource(R.drawable.ic_search_dark_black);
            }

            // Styling runs after the text is set, because recycled rows keep their previous colour
            // and divider state.
            styleItem(searchRowLayout, searchField, type, position);

            searchField.incorrect_login_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppGlobal.hidekeyboard(getActivity());
                    // Only category and product rows react to a text tap; browse history, top
                    // search and recent search rows do nothing here.
                    if (item.getAutoSuggestType() == AutoSuggestType.CategorySearch) {
                        Intent intent = new Intent(context, ProductListActivity.class);
                        intent.putExtra(AppConstant.INTENT_SUBCATEGORYID, item.getStoreId());
                        intent.putExtra(AppConstant.INTENT_SEARCHSUGGESTEDKEY, item.getWord());
                        context.startActivity(intent);
                    } else if (item.getAutoSuggestType() == AutoSuggestType.Product) {
                        // The detail fragment replaces the activity's whole content and is added
                        // to the back stack, so pressing back returns to this search; its cart and
                        // wish list callbacks are empty.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(android.R.id.content, ProductDetailFragment.instance(item.getStoreId(), new ProductDetailFragment.CartWishListListner() {
                                    @Override
                                    public void wishListChange(boolean isSelOrUnsel) {
                                    }

                                    @Override
                                    public void cartChange(int totalItemInCart) {
                                    }
                                }), AppConstant.FRAGMENT_PRODUCTDETAIL)
                                .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL)
                                .commit();
                    }
                }
            });

            // A Clear History row clears history from both its icon and its text. Other rows
            // remove the icon listener, because a recycled view may still carry the clear listener
            // from an earlier row.
            if (type == AutoSuggestType.ClearHistory) {
                searchField.start_icon.setOnClickListener(clearHistoryListener(position));
                searchField.incorrect_login_text.setOnClickListener(clearHistoryListener(position));
            } else {
                searchField.start_icon.setOnClickListener(null);
            }

            return searchRowLayout;
        }

        private View.OnClickListener clearHistoryListener(final int position) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one bound when the row was drawn. Every browse history word
                    // is removed, from the full list once filtering has started, and applyFilter
                    // then redraws.
                    AutoSuggestWord clear = getItem(position);
                    if (clear != null) {
                        synchronized (lock) {
                            // Works on the full list once it exists, so the removal holds through
                            // later filter runs.
                            ArrayList<AutoSuggestWord> all = arrAutoSuggestWord != null ? arrAutoSuggestWord : itemList;
                            // Walking backwards means removing an entry does not shift the indexes
                            // still to be visited.
                            for (int i = all.size() - 1; i >= 0; i--) {
                                if (all.get(i).getAutoSuggestType() == AutoSuggestType.BrowseHistory) {
                                    all.remove(i);
                                }
                            }
                        }
                    }

                    // Runs even when the position no longer holds an item, so every tap refilters
                    // the list.
                    applyFilter();
                }
            };
        }

        private void styleItem(LinearLayout searchRowLayout, SearchField searchField, AutoSuggestType type, int position) {
            // The text colour is reset on every bind, because the filter and recycled views may
            // have left other styling.
            searchField.incorrect_login_text.setTextColor(ContextCompat.getColor(getContext(), R.color.search_autosuggest_listview_item_text));
            View clearHistory = searchRowLayout.findViewById(R.id.clear_history_divider);
            View itemDivider = searchRowLayout.findViewById(R.id.item_divider);
            // The divider is hidden above the first row and above the row that follows Clear
            // History. With clearHistoryPos -1, the second test is also position 0.
            if (position == 0 || position == clearHistoryPos + 1) {
                itemDivider.setVisibility(View.GONE);
            } else {
                itemDivider.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Holder for a row's text and icon, stored as the row's tag.
         */
        private class SearchField {
            TextView incorrect_login_text;
            ImageView start_icon;

        }

        /**
         * Android's Filter calls performFiltering on a worker thread and publishResults on the UI
         * thread, which is why every copy of the shared lists is taken under lock.
         */
        private class SearchListAdapter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults filterResults = new Filter.FilterResults();
                // The first run takes a snapshot of the rows on screen as the full list. From then
                // on, mutators write to that list, and itemList holds only filter results.
                if (arrAutoSuggestWord == null) {
                    synchronized (lock) {
                        arrAutoSuggestWord = new ArrayList<>(itemList);
                    }
                }
                clearHistoryPos = -1;

                // An empty query shows browse history, then one Clear History row if there is any
                // history, then top searches; all other types are hidden. Two history words and
                // three top searches give six rows, with Clear History at index 2.
                if (null == constraint || constraint.length() == 0) {
                    ArrayList<AutoSuggestWord> list;
                    synchronized (lock) {
                        list = new ArrayList<>(arrAutoSuggestWord);
                    }
                    ArrayList<AutoSuggestWord> returnList = new ArrayList<>();
                    ArrayList<AutoSuggestWord> historyArr = new ArrayList<>();
                    ArrayList<AutoSuggestWord> searchWord = new ArrayList<>();

                    for (int i = 0, listSize = list.size(); i < listSize; i++) {
                        AutoSuggestWord wd = list.get(i);
                        // The default span is restored so highlights left by an earlier query
                        // disappear.
                        wd.setSpannableString(wd.getDefaultSpannableString(getContext()));
                        if (wd.getAutoSuggestType() == AutoSuggestType.BrowseHistory) {
                            historyArr.add(wd);
                        } else if (wd.getAutoSuggestType() == AutoSuggestType.TopSearches) {
                            searchWord.add(wd);
                        }
                    }

                    returnList.addAll(historyArr);

                    if (!returnList.isEmpty()) {
                        clearHistoryPos = returnList.size();
                        returnList.add(new AutoSuggestWord(AutoSuggestType.ClearHistory, CLEAR_HISTORY_TAG, null, null, null, null, getContext()));
                    }
                    returnList.addAll(searchWord);


                    filterResults.values = returnList;
                    filterResults.count = returnList.size();
                    return filterResults;
                } else {
                    // Runs of whitespace become single spaces and the text is lowercased, so "Red
                    // Sh" becomes "red sh".
                    String prefixString = constraint.toString().replaceAll("\\s+", " ").toLowerCase();
                    ArrayList<AutoSuggestWord> list;
                    synchronized (lock) {
                        list = new ArrayList<>(arrAutoSuggestWord);
                    }

                    ArrayList<AutoSuggestWord> returnList = new ArrayList<>();
                    ArrayList<AutoSuggestWord> searchArr = new ArrayList<>();
                    ArrayList<AutoSuggestWord> historyArr = new ArrayList<>();
                    ArrayList<AutoSuggestWord> topSearchArr = new ArrayList<>();
                    ArrayList<AutoSuggestWord> recentSearches = new ArrayList<>();
                    for (int i = 0, listSize = list.size(); i < listSize; i++) {
                        final AutoSuggestWord wd = list.get(i);
                        final String value = wd.getWord().toLowerCase();
                        // Only the first occurrence of the query in the word is checked.
                        int start = value.indexOf(prefixString);
                        final String query = wd.getSearchQuery();
                        // match at the start of the word or after a space
                        if (start == 0 || ((start > 0) && value.charAt(start - 1) == ' ')) {
                            int startIndex = -1;
                            String sub;
                            try {
                                String k = wd.getWord();
                                StringBuilder stringBuilder = new StringBuilder(k);
                                // When a store is present the text becomes "word in title", and
                                // startIndex marks where the title begins so it can be coloured on
                                // its own.
                                if (wd.isStorePresent()) {
                                    stringBuilder.append(" in ");
                                    startIndex = stringBuilder.length();
                                    stringBuilder.append(wd.getStoreTitle());
                                }

                                SpannableString word = new SpannableString(sub = stringBuilder.toString());
                                int l = ContextCompat.getColor(getContext(), R.color.Black);
                                // The matched part is shown in bold black at its position in the
                                // word.
                                word.setSpan(new ForegroundColorSpan(l), start, start + prefixString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                word.setSpan(new StyleSpan(Typeface.BOLD), start, start + prefixString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                if (wd.isStorePresent()) {
                                    final int color = ContextCompat.getColor(context, R.color.search_store_color);
                                    word.setSpan(new ForegroundColorSpan(color), startIndex, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    word.setSpan(new StyleSpan(Typeface.BOLD), startIndex, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                }
                                wd.setSpannableString(word);
                            } catch (Exception ignored) {
                            }
                            // Only BrowseHistory, TopSearches and RecentSearch words go into a
                            // group, so rows of any other type are not shown for a non-empty
                            // query.
                            if (wd.getAutoSuggestType() == AutoSuggestType.BrowseHistory) {
                                historyArr.add(wd);
                            } else if (wd.getAutoSuggestType() == AutoSuggestType.TopSearches) {
                                topSearchArr.add(wd);
                            } else if (wd.getAutoSuggestType() == AutoSuggestType.RecentSearch) {
                                // Recent searches tied to a store id go in a group that is listed
                                // before plain recent searches.
                                if (StringUtils.isNullOrEmpty(wd.getStoreId())) {
                                    recentSearches.add(wd);
                                } else {
                                    searchArr.add(wd);
                                }
                            }
                        } else if (!StringUtils.isNullOrEmpty(query) && query.equals(prefixString)) {
                            wd.setSpannableString(wd.getDefaultSpannableString(getContext()));

                            if (wd.getAutoSuggestType() == AutoSuggestType.BrowseHistory) {
                                historyArr.add(wd);
                            } else if (wd.getAutoSuggestType() == AutoSuggestType.TopSearches) {
                                topSearchArr.add(wd);
                            } else if (wd.getAutoSuggestType() == AutoSuggestType.RecentSearch) {
                                if (StringUtils.isNullOrEmpty(wd.getStoreId())) {
                                    recentSearches.add(wd);
                                } else {
                                    searchArr.add(wd);
                                }
                            }
                        }
                    }
                    // Final order is browse history, then top searches, then recent searches with
                    // a store, then plain recent searches.
                    returnList.addAll(historyArr);
                    returnList.addAll(topSearchArr);
                    returnList.addAll(searchArr);
                    returnList.addAll(recentSearches);

                    // show at most three suggestions
                    if (returnList.size() > 3) {
                        // The first three rows are copied into a new list, so the result does not
                        // depend on returnList.
                        List<AutoSuggestWord> value = returnList.subList(0, 3);
                        filterResults.values = new ArrayList<>(value);
                        filterResults.count = 3;
                    } else {
                        filterResults.values = returnList;
                        filterResults.count = returnList.size();
                    }
                    return filterResults;
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filter's result becomes the list on screen, and the full list is unchanged.
                // A count of zero invalidates the list instead of refreshing it.
                itemList = (ArrayList<AutoSuggestWord>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * Does nothing until the first reply has created the adapter. The filter then runs on the
     * trimmed text without blocking, and its result replaces the rows on screen.
     */
    private void applyFilter() {
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
            itemAdapter.getFilter().filter(autoCompleteTextView.getText().toString().trim());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RC_BARCODE_CAPTURE) {
            // Only a successful scan is handled; any other result code for this request is
            // ignored.
            if (resultCode == CommonStatusCodes.SUCCESS) {
                try {
                    if (intent != null) {
                        // The scanned value is read from the "Barcode" extra and only shown in an
                        // alert; no search is started from it.
                        Barcode barcode = intent.getParcelableExtra("Barcode");
                        Log.d(TAG, "Barcode read: " + barcode.displayValue);
                        Global.getInstance().showAlertMsg(getActivity(), true, barcode.displayValue);
                    } else {
                        Log.d(TAG, "No barcode captured, intent data is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == RECOGNIZER_REQ_CODE) {
            // The result code is not checked here. The top recognition result goes into the field,
            // which runs onTextChanged and sends a suggestion request; a missing or empty result
            // list throws, and the exception is caught.
            try {
                if (intent != null) {
                    ArrayList<String> arrayList = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String strSpeech2Text = arrayList.get(0);
                    autoCompleteTextView.setText(strSpeech2Text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                super.onActivityResult(requestCode, resultCode, intent); // let the base fragment handle other requests
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

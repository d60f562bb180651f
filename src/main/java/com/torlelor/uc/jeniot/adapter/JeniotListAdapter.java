/*
 * Builds one card per ProductListItem in a RecyclerView. JenIOTFactoryImpl decides each card's
 * state text, colors, icon, description, button label and which parts are shown. The
 * JeniotInterface controller resolves label strings and handles button taps. A pending item shows
 * a popup, an active one opens its Android URL as an app, and any other type opens its web URL.
 * getItemViewType and onBindViewHolder both write the shared position field, which bind later
 * hands to the description view.
 */
package com.torlelor.uc.jeniot.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.base.UC_ViewUtils;
import com.torlelor.common.jeniot.ProductListItem;
import com.torlelor.common.ui.UCLButton;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.R;
import com.torlelor.uc.jeniot.JeniotInterface;
import com.torlelor.uc.jeniot.utils.JenIOTFactory;
import com.torlelor.uc.jeniot.utils.JenIOTFactoryImpl;
import com.torlelor.uc.jeniot.utils.JenIOTItemType;
import com.torlelor.uc.ui.MoreLessTextView;
import com.torlelor.uc.utils.ApplicationContextProvider;

import java.util.List;

public class JeniotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so it is shared by all instances; building a new adapter replaces it. Each adapter
     * binds rows from its own list.
     */
    public static List<ProductListItem> itemList;
    private final List<ProductListItem> items;
    /**
     * Receives button taps and turns button label resource ids into text.
     */
    final JeniotInterface mController;
    /**
     * Position of the row being bound; bind hands this value to the description view.
     */
    private int position;
    private UC_ViewUtils uc_viewUtils;
    private final int MIN_LINES = 3;
    private Context context;

    /**
     * Holds one card's views; the expiry label prefix is read once per holder.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        private final UCLTextView textState;
        private final View splitterState;
        private final UCLTextView textStatusDetail;
        private final UCLTextView textItemTitle;
        private final MoreLessTextView textItemDescription;
        private final UCLButton buttonAction;
        private final ImageView iconState;
        private final String constExpires;

        public ListItemViewHolder(View itemView) {
            super(itemView.getRootView());

            iconState = itemView.findViewById(R.id.icon_status);
            // Status section
            textState = itemView.findViewById(R.id.text_status);
            splitterState = itemView.findViewById(R.id.splitter_status);
            textStatusDetail = itemView.findViewById(R.id.text_status_detail);

            // Item text data
            textItemTitle = itemView.findViewById(R.id.text_item_title);
            textItemDescription = itemView.findViewById(R.id.text_item_description);

            // Button
            buttonAction = itemView.findViewById(R.id.button_action);

            constExpires = itemView.getContext().getResources().getString(R.string.GS_05);

        }

        /**
         * Sets the GS_05 prefix, a space and the factory's expiration date, colored by the
         * factory; bind calls it only when the factory makes the detail row visible.
         */
        private void setDetailView(final JenIOTFactory factory) {
            textStatusDetail.setText(constExpires + " " + factory.getExpirationDate());
            textStatusDetail.setTextColor(factory.getStatusTextColor(itemView.getContext().getResources()));
        }


        private void bind(final ProductListItem item) {

            final JenIOTFactory factory = new JenIOTFactoryImpl(item);

            textState.setText(factory.getState());
            textItemTitle.setText(factory.getTitle());
            // The HTML description is flattened to plain text, then handed to the expandable view
            // with a max length of 90 and the current position.
            String description = Html.fromHtml(factory.getDescription()).toString();
            textItemDescription.setTextMaxLength(90);
            textItemDescription.setContent(description, position);
            textState.setTextColor(factory.getStateColor(itemView.getContext().getResources()));
            iconState.setImageResource(factory.getImageDrawableResource());
            // Up to this point the "common" things that must be set no matter what type of item we have.
            buttonAction.setText(mController.getStringResource(factory.getButtonTextResource()));
            // The factory's button visibility holds only until the type check below replaces it.
            buttonAction.setVisibility(factory.getButtonVisibility());
            splitterState.setVisibility(factory.getSplitterVisibility());
            textStatusDetail.setVisibility(factory.getDetailVisibility());
            if (factory.getDetailVisibility() == View.VISIBLE) {
                setDetailView(factory);
            }

            // Overrides the visibility set from the factory above: ACTIVATING hides the button,
            // and every other type shows it.
            buttonAction.setVisibility(factory.getType() == JenIOTItemType.ACTIVATING ? View.GONE : View.VISIBLE);

            buttonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type is read at click time from the factory captured in this bind. Only
                    // ACTIVE opens in app mode, and types other than PENDING and ACTIVE fall back
                    // to the web URL; both URL paths pass the item's encryption key parameter.
                    if (factory.getType() == JenIOTItemType.PENDING) {
                        mController.showPopupWithoutTitle(buttonAction.getContext().getString(R.string.GS_04_01));
                    } else if (factory.getType() == JenIOTItemType.ACTIVE) {
                        mController.openUrl(item.getProductUrls().getAndroid(), true, item.getEncryptionKeyParameter());
                    } else {
                        mController.openUrl(item.getProductUrls().getWeb(), false, item.getEncryptionKeyParameter());
                    }
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position1) {
        // Marked non-recyclable, so RecyclerView does not put this holder back in its pool for
        // reuse at other positions.
        holder.setIsRecyclable(false);
        // Stored before bind, because bind reads it for the description view.
        position = position1;
        ((ListItemViewHolder) holder).bind(items.get(position1));
    }

    /**
     * The static itemList, the items field and UC_ViewUtils all receive the same list reference.
     */
    public JeniotListAdapter(List<ProductListItem> itemList, final JeniotInterface controller) {
        JeniotListAdapter.itemList = itemList;
        this.items = itemList;
        uc_viewUtils = new UC_ViewUtils(ApplicationContextProvider.getContext());
        uc_viewUtils.setItemList(itemList);
        this.mController = controller;

    }

    @Override
    public int getItemViewType(int position) {
        // Also writes the shared position field, which the next bind overwrites with its own
        // position.
        this.position = position;
        // The last row reports type 1 and all others 0; for example, with 4 items only position 3
        // gives 1, and with 1 item position 0 does.
        return position == items.size() - 1 ? 1 : 0;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context in the context field.
        this.context = parent.getContext();
        RecyclerView.ViewHolder vh;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jeniot_list_item, parent, false);
        vh = new ListItemViewHolder(view);

        return vh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holder for the disclaimer text; its title and body strings are read once when it is built.
     */
    public class DisclaimerViewHolder extends RecyclerView.ViewHolder {
        private final UCLTextView textDisclaimerView;
        private final String disclaimerText, disclaimerTitle;

        public DisclaimerViewHolder(View itemView) {
            super(itemView.getRootView());
            disclaimerTitle = itemView.getContext().getString(R.string.JPSM_06);
            disclaimerText = itemView.getContext().getString(R.string.JPSM_07);
            textDisclaimerView = itemView.findViewById(R.id.disclaimer_text);
        }

        private void bind() {
            // Joins title and text with a space and bolds the title part; for example, title "T"
            // and text "X" give "T X" with "T" in bold.
            String disclaimer = disclaimerTitle + " " + disclaimerText;
            textDisclaimerView.setTextWithPartiallyBoldText(disclaimer, disclaimerTitle);
        }
    }

}

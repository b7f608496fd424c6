package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.caldeto.diary.R;
import types.AdNetwork;

/**
 * Holds the views of one ad slot: a list row or a screen's ad container. The ad layout sits in
 * container; when another network's ad replaces it, the layout is inflated again and bindViews
 * looks the views up anew.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public View container;
    // Layout inflated into the container when the network changes.
    public int layoutId = R.layout.header_view;
    // Network of the ad shown last, null before the first one.
    public AdNetwork network;

    public TextView titleView;
    public TextView bodyView;
    public TextView dateText;
    public TextView linkText;
    public TextView placeholderText;
    public TextView detailsText;
    public ImageView iconView;
    public ImageView imageView;
    public ViewGroup mediaContainer;
    public ViewGroup choicesContainer;
    public View adLabelView;
    public Button actionButton;

    public AdViewHolder(View root) {
        super(root);
        rootView = root;
        container = root;
        bindViews();
    }

    public void bindViews() {
        titleView = rootView.findViewById(R.id.ad_title);
        bodyView = rootView.findViewById(R.id.ad_body);
        dateText = rootView.findViewById(R.id.ad_date);
        linkText = rootView.findViewById(R.id.ad_link);
        placeholderText = rootView.findViewById(R.id.ad_placeholder);
        detailsText = rootView.findViewById(R.id.ad_details);
        iconView = rootView.findViewById(R.id.ad_icon);
        imageView = rootView.findViewById(R.id.ad_image);
        mediaContainer = rootView.findViewById(R.id.ad_media);
        choicesContainer = rootView.findViewById(R.id.ad_options);
        adLabelView = rootView.findViewById(R.id.ad_label);
        actionButton = rootView.findViewById(R.id.ad_call_to_action);
    }
}

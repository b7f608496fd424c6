package adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.cache.PromotedAppDao;
import app.db.PromotedApp;
import app.query.PromotedAppQuery;
import co.caldeto.diary.R;

/**
 * Lists the promoted apps cached by the main screen: icon, title, description and banner. A tap
 * opens the app's link. With nothing cached (offline) the list is empty.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

    Activity activity;
    List apps;

    public AppAdapter(Activity activity) {
        this.activity = activity;
        this.apps = new ArrayList(PromotedAppDao.get().find(new PromotedAppQuery()));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(activity).inflate(R.layout.app_row, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        final PromotedApp app = (PromotedApp) apps.get(position);
        holder.titleView.setText(app.title);
        holder.descriptionView.setText(app.description);
        if (app.icon != null) {
            holder.iconView.setImageBitmap(BitmapFactory.decodeByteArray(app.icon, 0, app.icon.length));
        } else {
            holder.iconView.setImageDrawable(null);
        }
        if (app.banner != null) {
            holder.bannerView.setImageBitmap(BitmapFactory.decodeByteArray(app.banner, 0, app.banner.length));
            holder.bannerView.setVisibility(View.VISIBLE);
        } else {
            holder.bannerView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.link)));
            }
        });
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        ImageView bannerView;
        TextView titleView;
        TextView descriptionView;

        AppViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.app_icon);
            bannerView = view.findViewById(R.id.app_banner);
            titleView = view.findViewById(R.id.app_title);
            descriptionView = view.findViewById(R.id.app_description);
        }
    }
}

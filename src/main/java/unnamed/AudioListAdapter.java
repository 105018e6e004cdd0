/*
 * Binds a list of audio items into three row kinds for a RecyclerView: a track row, a spinner row
 * for a null entry and a retry row for an item flagged by its image id. A scroll listener set up
 * in the constructor asks the load-more listener for the next page as the user nears the end. It
 * uses isLoading as a latch so each approach to the end fires once. Track rows show title, tag and
 * a reformatted duration. Taps on them go to the click handler with either a local download path
 * or the item's own file value, depending on download state and connectivity, and tapping the
 * retry row posts a page reload to the category handler's list.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public String album;
    public ArrayList<AudioItem> items;
    /**
     * Latch for the scroll trigger. It starts true, so no load-more call happens until it has been
     * set to false, and the scroll listener sets it back to true each time it fires.
     */
    public Boolean isLoading = true;
    public Boolean loadMoreFlag = false;
    /**
     * Page number passed to the load-more listener and snapshotted when the retry row is tapped;
     * it starts at 1 and this class never changes it.
     */
    public Integer page = 1;
    public Calendar calendar;
    /**
     * These three are reused for every duration bind rather than created per row. Being shared,
     * they assume binds run one at a time.
     */
    public StringBuilder timeBuilder = new StringBuilder();
    public DecimalFormat twoDigitFormat = new DecimalFormat("00");
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    public LoadMoreListener loadMoreListener;
    public int lastVisiblePosition, totalItemCount;
    /**
     * Hours, minutes and seconds of the last duration parsed in onBindViewHolder, held only
     * between the parse and the formatting.
     */
    public long seconds;
    public long minutes;
    public long hours;
    public Date lastParsedDate;
    /**
     * Receives row taps and button taps from track rows; each call is skipped while it is null.
     */
    public MusicClickHandler itemClickListener;

    /**
     * Must be a CategoryLoadMoreHandler when set, since the retry row casts it to that type to
     * reach its fragment.
     */
    public CategoryClickListener categoryClickListener;


    public RecyclerView recyclerView;

    /**
     * Stores the list by reference, so later changes to the caller's list show up here once the
     * adapter is notified. The scroll trigger is attached only when a RecyclerView is given and
     * already has a layout manager, which must be a LinearLayoutManager because it is cast to one.
     */
    public AudioListAdapter(Activity activity, RecyclerView recyclerView, ArrayList<AudioItem> items, String album) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.items = items;
        this.album = album;
        calendar = Calendar.getInstance();
        int count = items.size();

        if (this.recyclerView != null) {

            final LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();

            if (layoutManager != null) {

                this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Example: with 20 items and the last visible position at 15, 20 <= 15 + 5
                        // holds, so the next page is requested while rows 16 to 19 are still off
                        // screen.
                        totalItemCount = layoutManager.getItemCount();
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                        if (!isLoading && totalItemCount <= (lastVisiblePosition + 5)) {

                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore(page, loadMoreFlag);
                            }

                            // Set after the call so further scroll events do nothing until the
                            // flag is cleared again; without it every scroll step near the end
                            // would repeat the request.
                            isLoading = true;
                        }
                    }
                });
            }
        }

    }


    @Override
    public int getItemViewType(int position) {
        // A null entry maps to type 1 (spinner row), an item whose image id is -11 maps to type 2
        // (retry row), and anything else maps to type 0 (track row); onCreateViewHolder relies on
        // exactly these three values.
        return items.get(position) == null ? 1 : (items.get(position) != null && items.get(position).getImgId() != null
                && items.get(position).getImgId() == -11) ? 2 : 0;
    }

    @Override
    public int getItemCount() {
        return this.items.size();

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Replaces the stored view, but the scroll listener stays on the RecyclerView given to the
        // constructor.
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Type 1 rows (LoadingHolder) match neither branch and need no binding.
        if (holder instanceof MusicHolder) {


            MusicHolder musicHolder = (MusicHolder) holder;
            final AudioItem item = items.get(position);

            // A missing or empty title or tag shows as an empty string, so a recycled row never
            // keeps old text.
            musicHolder.titleView.setText(item.getTitle() != null && item.getTitle().length() > 0 ? item.getTitle() : "");
            musicHolder.albumView.setText(item.getTag() != null && item.getTag().length() > 0 ? item.getTag() : "");

            // Reformat the stored HH:mm:ss duration, leaving out the hour part when it is zero.
            String durationText = "";
            if (item.getDuration() != null && item.getDuration().length() > 0) {
                String duration = item.getDuration();
                try {
                    if (timeBuilder != null && twoDigitFormat != null && timeFormat != null) {
                        // Clears text left from the previous row, since the builder is shared.
                        timeBuilder.setLength(0);
                        // Example: "01:02:03" shows as "01:02:03", while "00:03:25" drops the zero
                        // hour and shows as "03:25". If parsing fails, durationText stays empty
                        // and the row shows no duration.
                        lastParsedDate = timeFormat.parse(duration);
                        calendar.setTime(lastParsedDate);
                        String log = "[setDurationMusic] " + lastParsedDate + " time:" + calendar.getTimeInMillis();
                        seconds = calendar.get(Calendar.SECOND);
                        minutes = calendar.get(Calendar.MINUTE);
                        hours = calendar.get(Calendar.HOUR_OF_DAY);
                        if (hours > 0L) {
                            timeBuilder.append(twoDigitFormat.format(hours)).append(":");
                        }
                        timeBuilder.append(twoDigitFormat.format(minutes)).append(":").append(twoDigitFormat.format(seconds));
                        durationText = timeBuilder.toString();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (Throwable ignored) {
                }
            }
            musicHolder.durationView.setText(durationText);

            // A tag of exactly "-" (any case) hides the tag and its separator dot; any other tag,
            // including an empty one, shows both.
            if (item.getTag() != null && item.getTag().length() > 0 && item.getTag().equalsIgnoreCase("-")) {
                musicHolder.albumView.setVisibility(View.GONE);
                musicHolder.dotView.setVisibility(View.GONE);
            } else {
                musicHolder.albumView.setVisibility(View.VISIBLE);
                musicHolder.dotView.setVisibility(View.VISIBLE);
            }

            // Exactly one of the two buttons is visible: the use button for downloaded items and
            // the download button otherwise, whose icon is set each time it is shown.
            if (item.isDownloaded()) {
                musicHolder.useButton.setVisibility(View.VISIBLE);
                musicHolder.downloadButton.setVisibility(View.GONE);
            } else {
                musicHolder.downloadButton.setImageResource(AppDrawables.obaudiopicker_ic_download);
                musicHolder.useButton.setVisibility(View.GONE);
                musicHolder.downloadButton.setVisibility(View.VISIBLE);
            }

            // attach listeners to ui components
            musicHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Downloaded items with a file and title are opened from the download folder;
                    // the path passed on is rebuilt from the naming rule below, not read from the
                    // item.
                    if (item.isDownloaded() && item.getAudioFile() != null && item.getTitle() != null) {
                        if (itemClickListener != null) {

                            String songUrl = item.getAudioFile();
                            String songTitle = item.getTitle();
                            String albumName = album;
                            String baseName = FileUtils2.getFileName(songUrl);
                            String filename = baseName;
                            // When a naming format is configured, the name is title_album_base
                            // with spaces turned into underscores. For example, title "My Song",
                            // album "Top Hits" and base "a.mp3" give "My_Song_Top_Hits_a.mp3";
                            // otherwise the base name alone is used.
                            if (AppConfig3.getInstance().getFileNamingFormat() != null && !AppConfig3.getInstance().getFileNamingFormat().isEmpty()) {
                                songTitle = songTitle.replace(" ", "_");
                                albumName = albumName.replace(" ", "_");
                                filename = songTitle + "_" + albumName + "_" + baseName;
                            }
                            String destinationPath = AppConfig3.getInstance().downloadDirPath.concat(File.separator).concat(filename);
                            ((MusicClickHandler) itemClickListener).onItemClick(musicHolder.getAdapterPosition(), destinationPath, item.getTitle(), item.isDownloaded(), item.getDuration(), item.getCreditNote(), item);

                        }
                    } else if (NetworkUtils.isOnline(activity)) {
                        // Not downloaded but online: the item's own audio file value is passed
                        // instead of a local path.
                        if (itemClickListener != null) {
                            ((MusicClickHandler) itemClickListener).onItemClick(musicHolder.getAdapterPosition(), item.getAudioFile(), item.getTitle(), item.isDownloaded(), item.getDuration(), item.getCreditNote(), item);
                        }
                    } else {
                        // Offline with no local copy: a long snackbar reports no connection,
                        // anchored on the download button and shown only while the activity is
                        // still valid.
                        if (musicHolder.downloadButton != null) {
                            if (ActivityUtils.isActivityValid(activity)) {
                                Snackbar snackbar = Snackbar.make(musicHolder.downloadButton, AppStrings.obaudiopicker_err_no_internet, Snackbar.LENGTH_LONG);
                                View snackbarView = snackbar.getView();
                                snackbarView.setBackgroundColor(ContextCompat.getColor(activity, AppColors.obaudiopicker_snackbar_bg_color));
                                TextView textView = (TextView) snackbarView.findViewById(AppIds.snackbar_text);
                                textView.setTextColor(ContextCompat.getColor(activity, AppColors.obaudiopicker_snackbar_text_color));
                                snackbar.show();
                            }
                        }
                    }
                }
            });

            // Both buttons make the same onButtonClick call. The position is read at click time
            // with getAdapterPosition, so it reflects moves since binding.
            musicHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                ((MusicClickHandler) itemClickListener).onButtonClick(musicHolder.getAdapterPosition(), item);
                            }
                        }


                    }
            );

            musicHolder.useButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                ((MusicClickHandler) itemClickListener).onButtonClick(musicHolder.getAdapterPosition(), item);
                            }
                        }
                    }
            );
        }

        else if (holder instanceof LoadMoreHolder) {
            LoadMoreHolder loadingViewHolder = (LoadMoreHolder) holder;
            loadingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (categoryClickListener != null) {
                        // Snapshots the current page and posts a LoadMoreTask to the handler
                        // fragment's category list, so the reload runs on a later pass of that
                        // view's message queue rather than inside the click.
                        int currentPage = page;
                        CategoryLoadMoreHandler handler = (CategoryLoadMoreHandler) categoryClickListener;
                        handler.fragment.recyclerCategoryView.post(new LoadMoreTask(handler, currentPage));
                    }
                }
            });

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates without attaching to the parent, as RecyclerView expects; any type other than
        // 0, 1 or 2 gives null.
        if (viewType == 0) {
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(AppLayouts.obaudiopicker_item_recycler_category_music_list, parent, false);
            return new MusicHolder(itemLayoutView);

        } else if (viewType == 1) {
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(AppLayouts.obaudiopicker_view_loading_item, parent, false);
            return new LoadingHolder(itemLayoutView);
        } else if (viewType == 2) {
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(AppLayouts.obaudiopicker_view_refresh_item, parent, false);
            return new LoadMoreHolder(itemLayoutView);
        }
        return null;
    }


    /**
     * Row shown for a null list entry; it only holds the inflated spinner layout.
     */
    public class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(View itemView) {
            super(itemView);
            ProgressBar loadingProgressBar = (ProgressBar) itemView.findViewById(AppIds.loadMore);
        }
    }

    /**
     * Looks up the track row's views once per inflated row, so binds reuse them instead of
     * searching the layout again.
     */
    public class MusicHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TextView albumView, dotView;
        public TextView durationView;
        public TextView useButton;
        public ImageView downloadButton;

        public MusicHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(AppIds.downloadTitle);
            albumView = (TextView) itemView.findViewById(AppIds.downloadAlbum);
            durationView = (TextView) itemView.findViewById(AppIds.downloadDuration);
            dotView = (TextView) itemView.findViewById(AppIds.textviewDot);

            downloadButton = (ImageView) itemView.findViewById(AppIds.btnDownloadMusic);
            useButton = (TextView) itemView.findViewById(AppIds.btnUseMusic);
            LinearLayout mainLayout = (LinearLayout) itemView.findViewById(AppIds.linearLayMain);

        }

    }


    /**
     * Row shown for an item with image id -11; taps on it are wired in onBindViewHolder.
     */
    public class LoadMoreHolder extends RecyclerView.ViewHolder {

        public LoadMoreHolder(View itemView) {
            super(itemView);
            ImageView btnLoadMore = (ImageView) itemView.findViewById(AppIds.btnLoadMore);

        }
    }

}

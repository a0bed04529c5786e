/*
 * Builds one page of the pager from the arguments newInstance stores: the title, the caption, the
 * asset path of the photo and whether captions show. The photo load and the long-press
 * registration go through a PhotoViewerState that all pages share. newInstance passes that state
 * in, and onCreateView rebuilds it from the activity when it is missing. setCaptionsVisible writes
 * the flag back into the arguments before it touches the panel, so a view made or re-made later
 * shows the latest choice. captionPanel is held only from onCreateView to onDestroyView.
 */
package com.mivorio.dev623844.app711366;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";

    private static final String ARG_TITLE = "title";

    private static final String ARG_CAPTION = "caption";

    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private PhotoViewerState viewerState;

    private View captionPanel;

    /**
     * viewerState is set as a plain field and not in the arguments bundle, so it is lost when the
     * fragment is re-created; onCreateView handles that case.
     */
    static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible,
            PhotoViewerState viewerState) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.viewerState = viewerState;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page that the pager re-creates from saved state was not handed the viewer state.
        if (viewerState == null) {
            viewerState = PhotoViewerState.from(getActivity());
        }
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.captionPanel);
        // The flag is read from the arguments, which setCaptionsVisible keeps current, so a
        // rebuilt view matches the last setting.
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
        viewerState.showPhoto(args.getString(ARG_PATH), (ImageView) view.findViewById(R.id.photo));
        viewerState.registerForLongPress(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference lets setCaptionsVisible tell that a page has no view, and stops
        // the page from holding a destroyed view.
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set. A page without its
     * view yet shows the state once the view is made.
     */
    void setCaptionsVisible(boolean visible, boolean animate) {
        // This is written before the early return, so the choice is kept even when there is no
        // view to change yet.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // Returns when there is no view, or when the panel already matches. For example,
        // visible=true on a VISIBLE panel returns here, so no fade replays.
        if (captionPanel == null || (captionPanel.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            // Showing fades from transparent to opaque and hiding fades the other way, both over
            // the platform's short animation time.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
    }
}

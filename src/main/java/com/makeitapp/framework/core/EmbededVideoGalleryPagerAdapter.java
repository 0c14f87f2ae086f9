/*
 * Feeds a ViewPager with one fragment per video map: getItem puts the map's url into the
 * fragment's arguments, and the fragment builds a JavaScript-enabled WebView that loads it. As a
 * state pager adapter it may destroy off-screen fragments and rebuild them later from those
 * arguments.
 */
package com.makeitapp.framework.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.List;
import java.util.Map;

// One page per video, each a WebView on the video's "url".
public class EmbededVideoGalleryPagerAdapter extends FragmentStatePagerAdapter {

	private List<? extends Map<String, String>> videos;

	public EmbededVideoGalleryPagerAdapter(FragmentManager fm, List<? extends Map<String, String>> videos) {
		super(fm);
		this.videos = videos;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		// The url travels in the arguments rather than a field, because the system recreates
		// fragments through their empty constructor and restores only their arguments.
		args.putString("url", videos.get(position).get("url"));
		VideoFragment fragment = new VideoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	public static class VideoFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			WebView webView = new WebView(getActivity());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(getArguments().getString("url"));
			return webView;
		}
	}
}

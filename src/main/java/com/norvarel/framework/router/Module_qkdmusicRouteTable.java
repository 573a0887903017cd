package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.music.view.activity.MusicDetailActivity;
import com.selvirel.video.music.view.activity.MusicFeedActivity;
import com.selvirel.video.music.view.fragment.MusicMenuFragment;

import java.util.Map;

/**
 * Music module routes. music_fragment resolves to MusicMenuFragment, and music_category_feed
 * resolves to MusicFeedActivity.
 */
public class Module_qkdmusicRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> map) {
        map.put("qkan://app/music_detail", MusicDetailActivity.class);
        map.put("qkan://app/fragment/music_fragment", MusicMenuFragment.class);
        map.put("qkan://app/music_category_feed", MusicFeedActivity.class);
    }
}

/*
 * Collects video files from device storage and reports them through event buses rather than return
 * values. getLocalVideoList reads the system video media store, labels each row by path
 * substrings, filters it by a query type, and posts per-item and completion events. The other
 * public methods walk a fixed table of cache directories under external storage, built fresh by
 * getVideoCachePathMap, through the recursive getMobileShortVideoInfos, which posts running counts
 * for each file over 20 KB. Callers then receive a file list, progress percentages or a total
 * size. No instance state is kept, but listeners must subscribe to the right bus (Bus or RxBus)
 * and event key.
 */
package com.seldeno.next.ui.main.video.utils;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.seldeno.next.bean.video.LocalVideoBean;
import com.seldeno.next.bean.video.MobileShortVideoInfo;
import com.seldeno.next.bean.video.MobileVideoBusEvent;
import com.seldeno.next.common.baserx.Bus;
import com.seldeno.next.common.baserx.RxBus;
import com.seldeno.next.common.commonutils.CollectionUtils;
import com.seldeno.next.ui.R;
import com.seldeno.next.utils.MobileAppUtil;
import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoManager {

    /**
     * 1  为查询拍摄视频
     * 2  为查询下载视频
     * 其他  为查询所有视频
     */

    public void getLocalVideoList(int videoQueryType, ContentResolver resolver) {

        // These locals are reused across cursor rows; each iteration overwrites them before use,
        // so no value carries from one row to the next.
        String name = null; /*标题*/
        long id = 0;             /*标号*/
        int duration = 0;            /*播放时长*/
        long size;               /*大小*/
        String artist = null;           /*作者名称*/
        String path;
        long updateTime;
        String buildDate;

        // Holds only the rows that pass the file-existence check and the query-type filter; for
        // types 1 and 2 it is posted whole after the cursor is closed.
        List<LocalVideoBean> localVideoBeens = new ArrayList<>();

        // Queries every external video row with all columns, ordered by the title column, so list
        // order follows titles rather than dates. A null cursor or an empty result skips the loop,
        // and for types 1 and 2 an empty list is still posted as finished.
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "title");

        if (cursor != null && cursor.moveToFirst()) {

            LogUtils.i("Vmtag:Class name = VideoManager ,methodname = getLocalVideoList ,query data");

            // Column indexes are looked up once, before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is absent from the result.
            int titleIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
            int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
            int artistIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            int modifyDateIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED);

            // moveToFirst above has already placed the cursor on the first row, so the do-while
            // processes that row before advancing.
            do {
                name = cursor.getString(titleIndex);   //标题
                id = cursor.getLong(idIndex);
                duration = cursor.getInt(durationIndex); //播放时间
                size = cursor.getLong(sizeIndex);              //大小
                artist = cursor.getString(artistIndex);        //作者名称
                path = cursor.getString(dataIndex);

                // The stored value is in seconds and Date expects milliseconds, so it is
                // multiplied by 1000; for example 1500 becomes 1500000.
                updateTime = cursor.getLong(modifyDateIndex);    //更新时间(秒)
                updateTime = updateTime * 1000;                       //转换为毫秒

                // Formats the millisecond time as year/month/day separated by slashes; Locale.US
                // keeps the digits ASCII on any device locale. A new formatter is built for every
                // row.
                buildDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(updateTime));
                LocalVideoBean localVideoBean = new LocalVideoBean(id, name);
                localVideoBean.setUpdateTime(updateTime);
                localVideoBean.setBuildDate(buildDate);

                LogUtils.i("Vmtag:Class name = VideoManager ,methodname = getLocalVideoList ,--拍摄视频--updateTime-----" + updateTime
                        + "--创建时间---" + buildDate + "--title--" + name);

                // Labels come from the app context held by MobileAppUtil, so that context must be
                // available before this method runs.
                Resources resources = MobileAppUtil.getContext().getResources();
                // The first matching substring decides the source, so a path containing several
                // markers gets the earliest branch. The type codes used are 1, 2, 3, 6 and 7, with
                // 0 and a default label for everything else; matching is case-sensitive, as
                // String.contains is.
                if (path.contains("360VideoCache")) {
                    localVideoBean.setFromType(1);
                    localVideoBean.setFromSource(resources.getString(R.string.g7));
                } else if (path.contains("com.qiyivideo")) {
                    localVideoBean.setFromType(2);
                    localVideoBean.setFromSource(resources.getString(R.string.gn));
                } else if (path.contains("com.tencent.qqlive")) {
                    localVideoBean.setFromType(3);
                    localVideoBean.setFromSource(resources.getString(R.string.ha));
                } else if (path.contains("LetvDownload")) {
                    localVideoBean.setFromSource(resources.getString(R.string.g1));
                    localVideoBean.setFromType(6);
                } else if (path.contains("baofeng")) {
                    localVideoBean.setFromType(7);
                    localVideoBean.setFromSource(resources.getString(R.string.e4));
                } else {
                    localVideoBean.setFromType(0);
                    localVideoBean.setFromSource(resources.getString(R.string.hp));
                }

                localVideoBean.setDuration(duration);
                localVideoBean.setSize(size);
                localVideoBean.setArtist(artist);
                localVideoBean.setUrl(path);
                // Every item starts unchecked, whatever list it ends up in.
                localVideoBean.setChecked(false);

                // Rows whose file is gone from disk are dropped. A continue inside a do-while
                // jumps to the moveToNext condition, so the cursor still advances.
                File file = new File(path);
                if (!file.exists()) {
                    continue;
                }
                // Any type other than 1 or 2 keeps every existing file, sets no album and posts no
                // per-item event.
                if (videoQueryType != 1 && videoQueryType != 2) {
                    localVideoBeens.add(localVideoBean);
                } else if (videoQueryType == 1) {

                    // Type 1 keeps a path that contains any of four markers. The check is
                    // case-sensitive, which is why both VID_ and vid_ appear; for example a file
                    // under DCIM is kept, while one in a plain download folder is not.
                    if (!TextUtils.isEmpty(localVideoBean.getUrl()) && (localVideoBean.getUrl().contains("DCIM")
                            || localVideoBean.getUrl().contains("相机")
                            || localVideoBean.getUrl().contains("VID_")
                            || localVideoBean.getUrl().contains("vid_"))) {

                        LogUtils.i("Vmtag:Class name = VideoManager ,methodname = getLocalVideoList ,拍摄视频--localVideoBean.getUrl()-----"
                                + localVideoBean.getUrl() + "--title--" + name);

                        // The album string records the category, type_location here and
                        // type_download for type 2, so listeners can tell the two lists apart.
                        localVideoBean.setAlbum("type_location");
                        localVideoBeens.add(localVideoBean);

                        // Each match is posted at once under its own key, ahead of the completion
                        // event that carries the whole list, so listeners can show items as they
                        // arrive.
                        Bus.post("local_video_data", localVideoBean);
                    }
                } else if (videoQueryType == 2) {

                    // Type 2 is the complement of the type 1 marker test, with one more exclusion:
                    // paths containing pptv are dropped as well, so such a file lands in neither
                    // category.
                    if (!TextUtils.isEmpty(localVideoBean.getUrl()) && (!localVideoBean.getUrl().contains("DCIM") && !localVideoBean.getUrl().contains("相机") &&
                            !localVideoBean.getUrl().contains("VID_")
                            && !localVideoBean.getUrl().contains("vid_")) && !localVideoBean.getUrl().contains("pptv")) {

                        LogUtils.i("Vmtag:Class name = VideoManager ,methodname = getLocalVideoList ,下载视频--localVideoBean.getUrl()-----"
                                + localVideoBean.getUrl() + "--title--" + name);

                        localVideoBean.setAlbum("type_download");
                        localVideoBeens.add(localVideoBean);

                        Bus.post("download_video_data", localVideoBean);
                    }
                }

            } while (cursor.moveToNext());
        }
        // The cursor is closed after the loop and before the completion events, whether or not any
        // rows were found.
        if (cursor != null) {
            cursor.close();
        }

        // Only types 1 and 2 post a completion event. The posted list is the same one built above,
        // so it also contains the items already sent one by one.
        if (videoQueryType == 1) {
            LogUtils.i("Vmtag:Class name = VideoManager ,methodname = getLocalVideoList ,111 end");
            Bus.post("query_shooting_video_data_finish", localVideoBeens);
        } else if (videoQueryType == 2) {
            LogUtils.i("Vmtag:Class name = VideoManager ,methodname = getLocalVideoList ,222 end");
            Bus.post("query_download_video_data_finish", localVideoBeens);
        }
    }

    /**
     * Starts the directory scan; results reach callers only through the events that
     * hasDirectFileVideo posts.
     */
    public void getShortVideoList(int type) {
        LogUtils.i("Vmtag:Class name = VideoManager ,methodname = getShortVideoList ,");

        hasDirectFileVideo(type);
    }

    /**
     * 获取所有目录的视频
     */
    private List<MobileShortVideoInfo> hasDirectFileVideo(int type) {

        LogUtils.i("Vmtag:Class name = VideoManager ,methodname = hasDirectFileVideo ,");

        // Filled in place by the recursive walk; if an exception strikes part way, whatever was
        // gathered so far is still posted and returned.
        ArrayList<MobileShortVideoInfo> direcfileList = new ArrayList<>();
        try {
            HashMap<String, String> pathMap = getVideoCachePathMap();
            if (null != pathMap && pathMap.size() > 0) {
                // HashMap iteration order is unspecified, so directories are scanned, and their
                // results appended, in no fixed order.
                Iterator iter = pathMap.entrySet().iterator();
                int count = 0;
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    // Keys begin with a slash and are appended to the string form of the external
                    // storage root to make an absolute path. Missing directories are passed over
                    // but still count toward progress.
                    File file = new File(Environment.getExternalStorageDirectory() + (String) entry.getKey());
                    if (file.exists()) {
                        getMobileShortVideoInfos(file, (String) entry.getValue(), direcfileList);
                    }

                    // Progress is reported only for type 2, on RxBus, as an integer percentage of
                    // map entries processed. For example, with 200 entries the 50th gives
                    // 50*100/200 = 25; integer division truncates, and the last entry gives
                    // exactly 100.
                    if (type == 2) {
                        count++;

                        // 扫描进度百分比
                        RxBus.getInstance().post("current_video_file", count * 100 / pathMap.size());
                    }


                }
            } else {
                // On a null or empty map the empty event goes out on Bus, and the finish event
                // below is still posted afterwards.
                Bus.post("scan_video_file_empty", "");
            }

            LogUtils.i("Vmtag:Class name = VideoManager ,methodname = hasDirectFileVideo ,scan_video_file_finish 111");

            LogUtils.i("Vmtag:Class name = VideoManager ,methodname = hasDirectFileVideo ,scan_video_file_finish 222");
            // The finish event goes out on RxBus, not Bus, so listeners for it must subscribe
            // there.
            RxBus.getInstance().post("scan_video_file_finish", direcfileList);

            return direcfileList;
        } catch (Exception ex) {

            // Any exception from building the map or walking the directories ends the loop; the
            // partial list is still posted under the same finish key, so listeners still get a
            // finish event.
            LogUtils.i("Vmtag:Class name = VideoManager ,methodname = hasDirectFileVideo ,Exception = " + ex.getMessage());

            LogUtils.i("Vmtag:Class name = VideoManager ,methodname = hasDirectFileVideo ,scan_video_file_finish 222");

            RxBus.getInstance().post("scan_video_file_finish", direcfileList);
            return direcfileList;
        }
    }

    /**
     * 扫描所有指定路径的视频 并获取视频数量和大小
     */
    public void getMemMsgOfVideo() {
        // Walks the same directory table as hasDirectFileVideo but posts no progress or empty
        // events. The per-file events from the walk are still posted, and the collected list,
        // possibly empty, goes out on Bus at the end.
        ArrayList<MobileShortVideoInfo> direcfileList = new ArrayList<>();
        HashMap<String, String> pathMap = getVideoCachePathMap();
        if (null != pathMap && pathMap.size() > 0) {
            Iterator iter = pathMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                File file = new File(Environment.getExternalStorageDirectory() + (String) entry.getKey());
                if (file.exists()) {
                    getMobileShortVideoInfos(file, (String) entry.getValue(), direcfileList);
                }

            }
        }
        Bus.post("scaned_video_files_size", direcfileList);
    }

    /**
     * 扫描所有指定路径的视频 获取视频大小
     */
    public void getMemOfVideo() {
        // Repeats the directory walk only to total the byte sizes; the per-file count and data
        // events are still posted while it runs.
        List<MobileShortVideoInfo> stateVideos = new ArrayList<>();
        HashMap<String, String> pathMap = getVideoCachePathMap();
        if (null != pathMap && pathMap.size() > 0) {
            Iterator iter = pathMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                File file = new File(Environment.getExternalStorageDirectory() + (String) entry.getKey());
                if (file.exists()) {
                    getMobileShortVideoInfos(file, (String) entry.getValue(), stateVideos);
                }

            }
        }
        // The sum is kept in a long because total bytes can pass the int range; three files of 1
        // GB each total 3221225472 bytes, above Integer.MAX_VALUE.
        long size = 0;
        if (!CollectionUtils.isNullOrEmpty(stateVideos)) {
            for (int i = 0; i < stateVideos.size(); i++) {
                size = size + stateVideos.get(i).getSize();
            }
        }

        /** 单位为MB*/
        int newMemoryVideo = MobileAppUtil.convertStorageMB(size);
        LogUtils.i("Kly Video scan scaned_get_video_size:"+newMemoryVideo);
        // Posts the megabyte figure as an int on Bus even when nothing was found, in which case
        // the byte total passed for conversion is 0.
        Bus.post("scaned_get_video_size", newMemoryVideo);
    }

    /**
     * 扫描所有视频
     */
    private void getMobileShortVideoInfos(File file, String fromSource, List<MobileShortVideoInfo> direcfileList) {
        // listFiles returns null when the path is not a directory or cannot be read, which ends
        // this branch without error.
        File[] flist = file.listFiles();
        if (null == flist) {
            return;
        }
        for (File f : flist) {
            if (null == f) {
                continue;
            }
            // Recursion is depth-first with no depth limit, and each subdirectory inherits the
            // source label of the map entry it was reached from.
            if (f.isDirectory()) {
                // The transvod subfolder has its own map entry and is scanned from there.
                if (f.getPath().equals(Environment.getExternalStorageDirectory() + "/yy_video/yy_transvod_video")) {
                    // The test is an exact string comparison against the root built the same way,
                    // so only that one folder is skipped, not its siblings.
                    continue;
                }
                getMobileShortVideoInfos(f, fromSource, direcfileList);
            } else if (f.exists() && !f.isDirectory()) {
                try {
                    // The info object is filled for every file but joins the list only if it
                    // passes the size test below, so smaller files are discarded.
                    MobileShortVideoInfo mobileShortVideoInfo = new MobileShortVideoInfo();
                    mobileShortVideoInfo.setUpdateTime(f.lastModified());
                    mobileShortVideoInfo.setSize(f.length());
                    mobileShortVideoInfo.setTitle(f.getName());
                    mobileShortVideoInfo.setUrl(f.getPath());
                    mobileShortVideoInfo.setFromSource(fromSource);
                    mobileShortVideoInfo.setVideoType(1);

                    // 只收集大于20KB的文件
                    if (!TextUtils.isEmpty(f.getName()) && (f.length() > 20*1024)) {
                        // The size test above is strict: a file must be larger than 20*1024 =
                        // 20480 bytes, so one of exactly 20480 bytes is left out, and an empty
                        // name also excludes a file.
                        MobileVideoBusEvent busEvent = new MobileVideoBusEvent();
                        busEvent.setVideoSize(f.length());
                        busEvent.setVideoType(1);
                        busEvent.setFromSource(fromSource);
                        // The same list is passed through the whole walk and across all map
                        // entries, so its size is a running total for the scan, not for one
                        // directory.
                        direcfileList.add(mobileShortVideoInfo);

                        // Two events go out for each accepted file: first the running count, then
                        // an event carrying only size, type and source, without the path.
                        Bus.post("scanning_short_video_data_size", direcfileList.size());
                        Bus.post("scanning_short_video_data", busEvent);

                        LogUtils.i("Vmtag:Class name = VideoManager ,methodname = shortVideoFileScan ,direcfileList = "+direcfileList.size());
                    }
                } catch (Exception e) {
                    // An exception for one file is printed, and the loop moves on to the next file
                    // instead of stopping the walk.
                    e.printStackTrace();
                }
            }
        }
    }

    // 视频缓存目录(相对外部存储根目录) -> 来源应用名称
    private HashMap<String, String> getVideoCachePathMap() {
        // A new map is built on each call, so every scan re-reads the label strings. Keys are
        // paths relative to the external storage root, and values are the label that becomes each
        // found file's source.
        HashMap<String, String> pathMap = new HashMap<>();
        Resources resources = MobileAppUtil.getContext().getResources();

        // Several directories share one label, so files from them carry the same fromSource. A
        // repeated key would replace its earlier entry, since HashMap.put overwrites.
        pathMap.put("/Android/data/com.ss.android.ugc.aweme/cache/video/cache", resources.getString(R.string.ew));
        pathMap.put("/Android/data/com.ss.android.ugc.aweme/cache/cachev2", resources.getString(R.string.ew));
        pathMap.put("/Android/data/com.ss.android.ugc.aweme/splashCache", resources.getString(R.string.ew));
        pathMap.put("/Android/data/com.ss.android.ugc.aweme/awemeSplashCache", resources.getString(R.string.ew));
        pathMap.put("/Android/data/com.ss.android.ugc.aweme.lite/cache/video/cache", resources.getString(R.string.ex));
        pathMap.put("/Android/data/com.ss.android.ugc.live/cache/video", resources.getString(R.string.f2));
        pathMap.put("/Android/data/com.smile.gifmaker/cache/.video_cache", resources.getString(R.string.fs));
        pathMap.put("/Android/data/com.smile.gifmaker/cache/.awesome_cache", resources.getString(R.string.fs));
        pathMap.put("/Android/data/com.tencent.karaoke/files/opus/tmp_cache", resources.getString(R.string.gs));
        pathMap.put("/Android/data/com.mobile.videonews.li.video/files/Download/LiVideo/offline_video_auto", resources.getString(R.string.g2));
        pathMap.put("/Ingkee/shortVideo", resources.getString(R.string.ic));
        pathMap.put("/Android/data/com.gotokeep.keep/files/Movies", resources.getString(R.string.fl));
        pathMap.put("/Android/data/com.tencent.qqmusic/files/ad/video", resources.getString(R.string.gp));
        pathMap.put("/Android/data/com.tencent.qqmusic/cache/video_cache/local", resources.getString(R.string.gp));
        pathMap.put("/UCDownloads/video/.apolloCache", resources.getString(R.string.ho));
        pathMap.put("/Android/data/com.tencent.weishi/cache/video_cache/local", resources.getString(R.string.hz));
        pathMap.put("/youku/playercache/adcache/uplay", resources.getString(R.string.id));
        pathMap.put("/Android/data/tv.yixia.bobo/cache/video-cache-sdk", resources.getString(R.string.e8));
        pathMap.put("/Android/data/com.meitu.meipaimv/cache/media_save", resources.getString(R.string.g9));
        pathMap.put("/Android/data/com.quvideo.xiaoying/cache/video-cache", resources.getString(R.string.i8));
        pathMap.put("/Android/data/com.baidu.haokan/cache/video", resources.getString(R.string.fd));
        // This directory lies inside the /yy_video entry further down. The recursive walk skips it
        // when scanning that parent, so its files are reported once, under this entry's label.
        pathMap.put("/yy_video/yy_transvod_video", resources.getString(R.string.ig));
        pathMap.put("/pptv/.vast_ad", resources.getString(R.string.gk));
        pathMap.put("/baidu/video/ads_cache", resources.getString(R.string.e2));
        pathMap.put("/baidu/video/media_cache", resources.getString(R.string.e2));
        pathMap.put("/cn.xiaochuankeji.tieba/pic/audiocache/video-cache", resources.getString(R.string.ij));
        pathMap.put("/Android/data/com.kugou.fanxing/cache/sv/cache", resources.getString(R.string.fy));
        pathMap.put("/lightsky/LocalServerCache", resources.getString(R.string.fp));
        pathMap.put("/Android/data/com.ss.android.ugc.livelite/cache/video", resources.getString(R.string.f3));
        pathMap.put("/Android/data/com.sup.android.superb/cache/ttpreloader", resources.getString(R.string.gl));
        pathMap.put("/SoGame/.videoplayer", resources.getString(R.string.ft));
        pathMap.put("/Android/data/com.sohu.sohuvideo/files/LOCALCACHE", resources.getString(R.string.h2));
        pathMap.put("/Android/data/com.sohu.sohuvideo/files/OADCACHE", resources.getString(R.string.h2));
        pathMap.put("/Android/data/com.sohu.sohuvideo/p2p/forp2p/tea_p2p_cache", resources.getString(R.string.h2));
        pathMap.put("/sohu/SohuVideo/p2p/forp2p/tea_p2p_cache", resources.getString(R.string.h2));
        pathMap.put("/Android/data/com.tencent.xiafan/cache/tencent_sdk_download", resources.getString(R.string.i2));
        pathMap.put("/kugou/mv/down_c", resources.getString(R.string.fz));
        pathMap.put("/kugou/mv/cache", resources.getString(R.string.fz));
        pathMap.put("/Android/data/com.bokecc.dance/cache", resources.getString(R.string.h6));
        pathMap.put("/IPaiVideo/视频", resources.getString(R.string.he));
        pathMap.put("/Android/data/com.uxin.live/cache/video-cache", resources.getString(R.string.fm));
        pathMap.put("/Android/data/com.sohu.newsclient/files/sohuCache/tea_cache", resources.getString(R.string.h3));
        pathMap.put("/Xiaomi/WALI_LIVE/mediaCache", resources.getString(R.string.i6));
        pathMap.put("/huajiaoliving/videocache", resources.getString(R.string.ff));
        pathMap.put("/Android/data/com.tencent.news/cache/tencent_sdk_download", resources.getString(R.string.hc));
        pathMap.put("/Android/data/com.tencent.mtt/cache/tencent_sdk_download", resources.getString(R.string.hb));
        pathMap.put("/Android/data/com.tencent.reading/cache/tencent_sdk_download", resources.getString(R.string.hl));
        pathMap.put("/VideoCache/com.le123.ysdq/main", resources.getString(R.string.ht));
        pathMap.put("/Android/data/com.taobao.taobao/cache/video-cache", resources.getString(R.string.h8));
        pathMap.put("/Android/data/qsbk.app/cache/qbvideo", resources.getString(R.string.gq));
        pathMap.put("/cn.xiaochuankeji.zuiyouLite/pic/audiocache/video-cache", resources.getString(R.string.gj));
        pathMap.put("/Android/data/com.fun.tv.vsmart/files/vsmart/media", resources.getString(R.string.i3));
        pathMap.put("/Android/data/com.baidu.minivideo/cache/video", resources.getString(R.string.gr));
        pathMap.put("/Android/data/com.perfect.video/files/FriendCache", resources.getString(R.string.fi));
        pathMap.put("/qutui360/cache", resources.getString(R.string.gv));
        pathMap.put("/Android/data/com.netease.newsreader.activity/cache/video_cache", resources.getString(R.string.hw));
        pathMap.put("/Android/data/com.tencent.qgame/files/vod_cache", resources.getString(R.string.go));
        pathMap.put("/tencent/now/nowvideo_cache", resources.getString(R.string.h_));
        pathMap.put("/TianTianKan/video", resources.getString(R.string.you_you_video));
        pathMap.put("/Android/data/com.yixia.videoeditor/cache/tempMediaCache", resources.getString(R.string.ga));
        pathMap.put("/baidu/flyflow/.video_cache/com.baidu.searchbox.lite", resources.getString(R.string.e3));
        pathMap.put("/sixrooms/videoCache", resources.getString(R.string.gy));
        pathMap.put("/yuntutv/ad", resources.getString(R.string.eq));
        pathMap.put("/Android/data/com.taobao.idlefish/cache/video-cache", resources.getString(R.string.i4));
        pathMap.put("/Android/data/com.sohu.sohuvideo/PlayerMp4Cache", resources.getString(R.string.h2));
        pathMap.put("/Android/data/com.sohu.tv/files/OADCACHE", resources.getString(R.string.h0));
        pathMap.put("/Android/data/com.sohu.tv/files/LOCALCACHE", resources.getString(R.string.h0));
        pathMap.put("/Android/data/com.tmall.wireless/cache/video-cache", resources.getString(R.string.hf));
        pathMap.put("/Android/data/com.wuba.zhuanzhuan/cache/short_video_cache/txvodcache", resources.getString(R.string.ih));
        pathMap.put("/Android/data/com.kuaishou.nebula/cache/.video_cache", resources.getString(R.string.fv));
        pathMap.put("/Android/data/com.sohu.infonews/cache/videocache", resources.getString(R.string.h1));
        pathMap.put("/Android/data/com.yiche.autoeasy/cache/video-cache", resources.getString(R.string.ia));
        pathMap.put("/Android/data/com.tencent.qqlive/files/videos_4qDSw", resources.getString(R.string.hd));
        pathMap.put("/Android/data/com.coohua.xinwenzhuan/cache/video-cache", resources.getString(R.string.h7));
        pathMap.put("/coohua/video_cache", resources.getString(R.string.h7));
        pathMap.put("/coohua/image_cache", resources.getString(R.string.h7));
        pathMap.put("/Android/data/com.com.baomihuawang.androidclient/cache/video-cache", resources.getString(R.string.e5));
        pathMap.put("/Android/data/com.xike.yipai/cache/video-cache", resources.getString(R.string.gt));
        pathMap.put("/yipai/videocache", resources.getString(R.string.gt));
        pathMap.put("/Android/data/com.sohu.youju/files/cache/sofa_video", resources.getString(R.string.gz));
        pathMap.put("/Android/data/com.android.VideoPlayer/cache/media_cache", resources.getString(R.string.hv));
        pathMap.put("/Android/data/com.qiyi.video/files/app/player/puma/ad_cache", resources.getString(R.string.gm));
        pathMap.put("/Android/data/com.qiyi.video.sdkplayer/files/app/player/puma/ad_cache", resources.getString(R.string.gm));
        pathMap.put("/Android/data/com.funshion.video.mobile/files/funshion/ad/video", resources.getString(R.string.i1));
        pathMap.put("/ctrip.android.view/livestream/simpleplayer", resources.getString(R.string.i9));
        pathMap.put("/Android/data/com.android.jianying/cache/video-cache", resources.getString(R.string.fh));
        pathMap.put("/Android/data/com.v1.video/cache/video-cache", resources.getString(R.string.f4));
        pathMap.put("/Android/data/com.caotu.toutu/cache/video-cache", resources.getString(R.string.hk));
        pathMap.put("/Android/data/com.shoujiduoduo.dj/cache/.Video/Data", resources.getString(R.string.et));
        pathMap.put("/Android/data/my.maya.android/cache/videocache", resources.getString(R.string.ez));
        pathMap.put("/Android/data/com.bullet.messenger/cache/video-cache", resources.getString(R.string.g3));
        pathMap.put("/LuPingDaShi/recommendcache", resources.getString(R.string.g6));
        pathMap.put("/Android/data/com.happyteam.dubbingshow/cache/xiangkan/video", resources.getString(R.string.gg));
        pathMap.put("/Android/data/com.mampod.ergedd/files/video-cache", resources.getString(R.string.f0));
        pathMap.put("/smartcall/download", resources.getString(R.string.g0));
        pathMap.put("/Android/data/com.rumtel.mobiletv/cache/video-cache", resources.getString(R.string.g5));
        pathMap.put("/Android/data/com.kuaigeng.video/files/FriendCache", resources.getString(R.string.fj));
        pathMap.put("/Android/data/com.maibo.android.tapai/cache/video-cache", resources.getString(R.string.h9));
        pathMap.put("/LiveCloud/LocalServerCache", resources.getString(R.string.fq));
        pathMap.put("/Android/data/com.hisunflytone.android/cache/pre", resources.getString(R.string.gd));
        pathMap.put("/Android/data/cn.wmlive.hhvideo/cache/video-cache", resources.getString(R.string.eu));
        pathMap.put("/Android/data/com.kuaiyou.xiaoxinyl/cache/video-cache", resources.getString(R.string.ev));
        pathMap.put("/Android/data/com.nice.live/cache/video-cache", resources.getString(R.string.fe));
        pathMap.put("/Android/data/com.meitu.meipailite/cache/media_save", resources.getString(R.string.g_));
        pathMap.put("/Android/obb/com.xunlei.downloadprovider", resources.getString(R.string.i_));
        pathMap.put("/Android/data/com.hunantv.imgo.activity/files/Movies", resources.getString(R.string.g8));
        pathMap.put("/pptv/download", resources.getString(R.string.gk));
        pathMap.put("/RRMJ", resources.getString(R.string.gw));
        pathMap.put("/miguvideo/download", resources.getString(R.string.gb));
        pathMap.put("/Android/data/com.funshion.video.mobile/files/funshion/media", resources.getString(R.string.i0));
        pathMap.put("/baofeng/p2p/download", resources.getString(R.string.e4));
        pathMap.put("/baofeng/.download", resources.getString(R.string.e4));
        pathMap.put("/MIUI/Video/files", resources.getString(R.string.i7));
        pathMap.put("/AcFun/core/local", resources.getString(R.string.e1));
        pathMap.put("/HMSQ/download", resources.getString(R.string.fb));
        pathMap.put("/Android/data/com.xunlei.kankan/files/downloads", resources.getString(R.string.fn));
        pathMap.put("/kankan/VideoCache", resources.getString(R.string.fn));
        pathMap.put("/Android/data/com.xiaodutv.video/files", resources.getString(R.string.i5));
        pathMap.put("/TTKVOD/video", resources.getString(R.string.hg));
        pathMap.put("/Android/data/com.m1905.mobilefree/download/v", resources.getString(R.string.e0));
        pathMap.put("/download_migumovie", resources.getString(R.string.gc));
        pathMap.put("/Android/data/com.sohu.tv/tempVideo", resources.getString(R.string.h0));
        pathMap.put("/video_cache", resources.getString(R.string.er));
        pathMap.put("/Android/data/com.sesame.video/files/Movies", resources.getString(R.string.hr));
        pathMap.put("/Android/data/com.bilibili.app.blue/download", resources.getString(R.string.e7));
        pathMap.put("/Android/data/com.guagualongkids.android/files/video_kids_offline", resources.getString(R.string.ey));
        pathMap.put("/com.ant.antvideo.android.bluedqvideocachetemp", resources.getString(R.string.ht));
        pathMap.put("/com.ant.antvideo.android.bluedq/storage/download/.nomedia", resources.getString(R.string.ht));
        pathMap.put("/Android/data/com.all.video/files/Movies", resources.getString(R.string.hu));
        pathMap.put("/.ksvd/cache", resources.getString(R.string.fo));
        pathMap.put("/TYSX/dl", resources.getString(R.string.hh));
        pathMap.put("/Android/data/com.now.video/files/Movies", resources.getString(R.string.hi));
        pathMap.put("/Android/data/com.mampod.ergedd/files/Movies", resources.getString(R.string.f0));
        pathMap.put("/KUAIKAN/download", resources.getString(R.string.hx));
        pathMap.put("/Android/data/com.rumtel.mobiletv/files/video", resources.getString(R.string.g5));
        pathMap.put("/Android/data/cn.vcinema.cinema/pumpkinvideo", resources.getString(R.string.ge));
        pathMap.put("/.kshd/cache", resources.getString(R.string.fw));
        pathMap.put("/Android/data/cn.pipi.mobile.pipiplayer/Caches", resources.getString(R.string.gi));
        pathMap.put("/Android/data/com.hc.hulakorea/hulakorea_download/video", resources.getString(R.string.ii));
        pathMap.put("/.ksgx/cache", resources.getString(R.string.fu));
        pathMap.put("/Android/data/cn.quicktv.android/files/video", resources.getString(R.string.fr));
        pathMap.put("/hanjuTV/hanjuTVCache", resources.getString(R.string.fc));
        pathMap.put("/Android/data/com.yidian.xiaomi/cache/download", resources.getString(R.string.ib));
        pathMap.put("/Android/data/com.txj.play.free/files/downloads", resources.getString(R.string.f6));
        pathMap.put("/Android/data/com.kandian.shortgaoxiao/cache/video-cache", resources.getString(R.string.fu));
        pathMap.put("/Android/data/com.yunfan.topvideo/cache/video-cache/cache", resources.getString(R.string.hm));
        pathMap.put("/Android/data/com.kw.leike/cache/.VideoCache", resources.getString(R.string.e_));
        // Parent of the transvod entry above; walking it covers every other subfolder beneath it.
        pathMap.put("/yy_video", resources.getString(R.string.ea));
        pathMap.put("/Android/data/com.onlookers.android/cache/video-cache", resources.getString(R.string.hy));
        pathMap.put("/Android/data/video.like/cache/kk/temp/kk_v_cache", resources.getString(R.string.g4));
        pathMap.put("/Android/data/cn.com.kanjian/cache/video-cache", resources.getString(R.string.fk));
        pathMap.put("/Android/data/com.ttmv.bobo_client/cache/video-cache", resources.getString(R.string.e9));
        pathMap.put("/yunfanencoder/video", resources.getString(R.string.e9));
        pathMap.put("/TZVideo/cache", resources.getString(R.string.hj));
        pathMap.put("/Android/data/com.video.pets/cache/video-cache", resources.getString(R.string.es));
        pathMap.put("/Android/data/com.tuitui.video/cache/video-cache", resources.getString(R.string.hn));
        pathMap.put("/Android/data/com.kwai.thanos/cache/.awesome_cache", resources.getString(R.string.e6));
        pathMap.put("/Android/data/com.jifen.seafood/cache/video-caches", resources.getString(R.string.gu));
        pathMap.put("/youliao/.video_cache", resources.getString(R.string.ie));
        // A short top-level key such as this one is walked recursively in full, so every file over
        // 20 KB beneath it is reported with this label.
        pathMap.put("/ACache", resources.getString(R.string.fx));

        // The returned map is mutable and not shared between calls, so callers may iterate it
        // freely.
        return pathMap;
    }


}

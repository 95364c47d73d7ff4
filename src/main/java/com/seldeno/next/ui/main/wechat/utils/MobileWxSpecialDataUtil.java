/*
 * Helpers for the messaging-app clean screen. scanFilePathDb is a fixed table of scan folders
 * keyed by category number. The list operations work on a flat adapter list in which each day
 * header is followed by its rows of up to four files. insertFileToList and mergFilter2Main both
 * keep headers ordered by falling day count and keep each header's subItems matched to the rows
 * placed after it. deleteFileWithTemp removes a single file.
 */
package com.seldeno.next.ui.main.wechat.utils;

import com.seldeno.next.bean.clear.MobileWxEasyInfo;
import com.seldeno.next.bean.clear.MobileWxFourItemInfo;
import com.seldeno.next.bean.clear.MobileWxHeadInfo;
import com.seldeno.next.bean.clear.MobileWxItemInfo;
import com.seldeno.next.bean.clear.WxAndQqScanPathInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MobileWxSpecialDataUtil {

    /**
     * 各类型扫描的微信目录，相对于外部存储；ssssss 为账号目录
     */
    public static List<WxAndQqScanPathInfo> scanFilePathDb() {
        // The category numbers are not consecutive; 2 does not appear in the table.
        List<WxAndQqScanPathInfo> list = new ArrayList<>();
        //垃圾文件：日志
        list.add(new WxAndQqScanPathInfo(1, "/Tencent/MicroMsg/xlog"));
        //其他缓存：头像
        list.add(new WxAndQqScanPathInfo(3, "/Tencent/MicroMsg/ssssss/avatar"));
        //朋友圈缓存
        list.add(new WxAndQqScanPathInfo(4, "/Tencent/MicroMsg/ssssss/sns"));
        //聊天的图片
        list.add(new WxAndQqScanPathInfo(5, "/Tencent/MicroMsg/ssssss/image2"));
        //聊天的视频
        list.add(new WxAndQqScanPathInfo(6, "/Tencent/MicroMsg/ssssss/video"));
        //表情
        list.add(new WxAndQqScanPathInfo(7, "/Tencent/MicroMsg/ssssss/emoji"));
        //聊天语音
        list.add(new WxAndQqScanPathInfo(8, "/Tencent/MicroMsg/ssssss/voice2"));
        //拍摄及保存的图片和视频
        list.add(new WxAndQqScanPathInfo(9, "/Tencent/MicroMsg/WeiXin"));
        //接收的文件
        list.add(new WxAndQqScanPathInfo(10, "/Tencent/MicroMsg/Download"));
        return list;
    }

    /**
     * 按天插入：头部按天数从大到小排列，每个头部后面紧跟它的行，每行最多四个文件
     */
    public static void insertFileToList(List<MultiItemEntity> list, MobileWxItemInfo info) {
        MobileWxHeadInfo headInfo = null;
        // headPos defaults to the end, so for an empty list, or a file with fewer days than every
        // header, the new header is appended last.
        int headPos = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof MobileWxHeadInfo) {
                MobileWxHeadInfo head = (MobileWxHeadInfo) list.get(i);
                if (head.getDays() == info.getDays()) {
                    headInfo = head;
                    headPos = i;
                    break;
                }
                // Headers run from most to fewest days, and the first header with fewer days than
                // the file marks where a new header goes. With headers 5, 3 and 1 and a file of 2
                // days, the new header is inserted before 1.
                if (head.getDays() < info.getDays()) {
                    headPos = i;
                    break;
                }
            }
        }
        if (headInfo == null) {
            headInfo = new MobileWxHeadInfo(info.getDays(), info.getStringDay());
            headInfo.setExpanded(true);
            // A new header takes the first file's check state. A later unchecked file clears an
            // existing header's flag, but a checked file never sets it back.
            headInfo.setChecked(info.isChecked());
            list.add(headPos, headInfo);
        } else if (!info.isChecked()) {
            headInfo.setChecked(false);
        }
        List<MobileWxFourItemInfo> rows = headInfo.getSubItems();
        // Only the header's last row can have room, so the fifth file of a day starts a second
        // row.
        if (rows.size() > 0 && rows.get(rows.size() - 1).getFourItem().size() < 4) {
            rows.get(rows.size() - 1).getFourItem().add(info);
        } else {
            // File types 8 and 10 get row item type 12; every other type gets 11.
            MobileWxFourItemInfo row = new MobileWxFourItemInfo(info.getFileType() == 8 || info.getFileType() == 10 ? 12 : 11);
            row.getFourItem().add(info);
            // The flat index counts the header's existing rows as sitting directly after it. A
            // header at index 4 with rows at 5 and 6 puts its third row at 7.
            list.add(headPos + 1 + rows.size(), row);
            headInfo.addSubItem(row);
        }
        // The total counts files, not rows.
        headInfo.setTotalNum(headInfo.getTotalNum() + 1);
    }

    /**
     * 把按日期筛选暂存的头部连同它的行放回主列表
     */
    public static void mergFilter2Main(MobileWxEasyInfo easyInfo) {
        while (easyInfo.getFilterList().size() > 0) {
            // Each stashed header goes before the first main-list header with fewer days, or at
            // the end if there is none. Its rows follow it directly, and it is marked expanded to
            // match the rows now in the list.
            MobileWxHeadInfo headInfo = (MobileWxHeadInfo) easyInfo.getFilterList().remove(0);
            int headPos = easyInfo.getList().size();
            for (int i = 0; i < easyInfo.getList().size(); i++) {
                if (easyInfo.getList().get(i) instanceof MobileWxHeadInfo
                        && ((MobileWxHeadInfo) easyInfo.getList().get(i)).getDays() < headInfo.getDays()) {
                    headPos = i;
                    break;
                }
            }
            easyInfo.getList().add(headPos, headInfo);
            easyInfo.getList().addAll(headPos + 1, headInfo.getSubItems());
            headInfo.setExpanded(true);
        }
    }

    /**
     * 删除文件：先改名为临时文件再删除
     */
    public static void deleteFileWithTemp(MobileWxItemInfo info) {
        File file = info.getFile();
        if (file == null || !file.exists()) {
            return;
        }
        // The temporary name adds the current millisecond time and a .temp suffix next to the
        // original. If the rename fails, the original file is deleted directly.
        File temp = new File(file.getAbsolutePath() + "." + System.currentTimeMillis() + ".temp");
        if (file.renameTo(temp)) {
            temp.delete();
        } else {
            file.delete();
        }
    }
}

/*
 * Turns a screen's JSON asset into a list of Directory objects, each holding its Item objects with
 * their registers and value info. getJSONData reads the asset text through FileUtil, parses it
 * through JSONUtil so that bad input gives an empty array, and hands each item object to getItem
 * along with its position in its catalog. getItem builds one Register per address, one InputRange
 * per "ranges" entry and, when "options" exists, one OptionRange added after them. A missing
 * parserRule, ratio or interactionType defaults to 1.
 */
package com.draradex.localmodelibrary2.constant;

import android.content.Context;
import android.util.SparseArray;

import com.draradex.localmodelibrary2.bean.item.Directory;
import com.draradex.localmodelibrary2.bean.item.Item;
import com.draradex.localmodelibrary2.bean.item.range.InputRange;
import com.draradex.localmodelibrary2.bean.item.range.OptionRange;
import com.draradex.localmodelibrary2.bean.item.range.Range;
import com.draradex.localmodelibrary2.bean.item.value.Register;
import com.draradex.localmodelibrary2.bean.item.value.ValueInfo;
import com.draradex.localmodelibrary2.util.FileUtil;
import com.draradex.localmodelibrary2.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a screen's catalogs from its asset file, a JSON array of
 * {"title", "items": [{"title", "registers": [decimal addresses], "parserRule", "ratio", "unit",
 * "interactionType", "ranges": [{"min", "max"}], "options": [{"key", "value"}]}]}.
 * Catalogs and items are numbered in file order.
 */
public final class ResourceConsts {

    private ResourceConsts() {
    }

    public static List<Directory> getJSONData(Context context, String assetFile) {
        // An unreadable asset gives "" from FileUtil, which JSONUtil turns into an empty array, so
        // the result is an empty list and no exception is thrown.
        JSONArray directories = JSONUtil.getJSONArray(FileUtil.readTxtFromAssets(context, assetFile));
        List<Directory> directoryList = new ArrayList<>();
        for (int i = 0; i < directories.length(); i++) {
            JSONObject directory = JSONUtil.getJSONObject(directories, i);
            JSONArray items = directory.optJSONArray("items");
            List<Item> itemList = new ArrayList<>();
            // A catalog without an "items" array gets an empty item list, because the null check
            // sits in the loop condition.
            for (int j = 0; items != null && j < items.length(); j++) {
                // j is the item's index within this catalog and starts again at 0 for each
                // catalog.
                itemList.add(getItem(JSONUtil.getJSONObject(items, j), j));
            }
            directoryList.add(new Directory(JSONUtil.getString(directory, "title"), i, itemList));
        }
        return directoryList;
    }

    private static Item getItem(JSONObject item, int index) {
        List<Register> registers = new ArrayList<>();
        JSONArray addresses = item.optJSONArray("registers");
        for (int i = 0; addresses != null && i < addresses.length(); i++) {
            // optInt gives 0 for a missing or non-numeric address.
            registers.add(new Register(addresses.optInt(i)));
        }
        List<Range> ranges = new ArrayList<>();
        JSONArray inputRanges = item.optJSONArray("ranges");
        for (int i = 0; inputRanges != null && i < inputRanges.length(); i++) {
            JSONObject range = JSONUtil.getJSONObject(inputRanges, i);
            ranges.add(new InputRange(range.optDouble("min"), range.optDouble("max")));
        }
        JSONArray optionList = item.optJSONArray("options");
        // The OptionRange always comes after every InputRange, so BasePresenter.isOutOfRange,
        // which checks only ranges.get(0), sees an input range whenever one is given.
        if (optionList != null) {
            SparseArray<String> options = new SparseArray<>();
            for (int i = 0; i < optionList.length(); i++) {
                JSONObject option = JSONUtil.getJSONObject(optionList, i);
                // SparseArray keeps its keys sorted, so options are held in ascending key order
                // rather than file order, and a repeated key replaces the earlier value.
                options.put(JSONUtil.getInt(option, "key"), JSONUtil.getString(option, "value"));
            }
            ranges.add(new OptionRange(options));
        }
        // With the defaults of 1, BasePresenter falls to its default branches: unsigned 16-bit
        // parsing and a plain number view; a missing unit becomes "".
        ValueInfo valueInfo = new ValueInfo(item.optInt("parserRule", 1), item.optDouble("ratio", 1),
                item.optString("unit"), item.optInt("interactionType", 1), ranges);
        return new Item(JSONUtil.getString(item, "title"), index, registers, valueInfo);
    }
}

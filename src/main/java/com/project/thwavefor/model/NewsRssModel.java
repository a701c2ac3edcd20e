package com.project.thwavefor.model;

import com.project.thwavefor.model.entryXml.Item;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import java.util.ArrayList;

/**
 * An RSS 2.0 feed. A channel without items leaves the list null.
 */
@Root(name = "rss", strict = false)
public class NewsRssModel {

    @Path("channel")
    @ElementList(entry = "item", inline = true, required = false)
    private ArrayList<Item> item;

    public ArrayList<Item> getItem() {
        return item;
    }
}

/*
 * Simple XML maps each RSS item element onto this class; strict = false makes the parser skip
 * child elements that are not declared here.
 */
package com.project.thwavefor.model.entryXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One item of an RSS channel.
 */
@Root(name = "item", strict = false)
public class Item {

    /**
     * Every field is optional: an item missing one of these elements leaves that field null
     * instead of failing the whole parse.
     */
    @Element(name = "title", required = false)
    private String title;

    @Element(name = "link", required = false)
    private String link;

    @Element(name = "description", required = false)
    private String description;

    @Element(name = "pubDate", required = false)
    private String pubDate;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getPubDate() {
        return pubDate;
    }
}

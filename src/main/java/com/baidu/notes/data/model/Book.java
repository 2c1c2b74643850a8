/*
 * Holds a book's local id, server id and display details as plain fields with no DAO session or
 * relations; being Serializable, it can be stored or passed whole.
 */
package com.baidu.notes.data.model;

import java.io.Serializable;

/**
 * A book as found by search or scan; a notebook links to it by id.
 */
public class Book implements Serializable {

    private Long id;
    private Long bookServerId;
    private String name;
    private String cover;
    private String publisher;
    private String author;

    /**
     * Lets code build a Book field by field through the setters; every field then starts null.
     */
    public Book() {
    }

    /**
     * Takes all six values in field order; no argument is checked, so any of them may be null.
     */
    public Book(Long id, Long bookServerId, String name, String cover, String publisher, String author) {
        this.id = id;
        this.bookServerId = bookServerId;
        this.name = name;
        this.cover = cover;
        this.publisher = publisher;
        this.author = author;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBookServerId() {
        return bookServerId;
    }

    public void setBookServerId(Long bookServerId) {
        this.bookServerId = bookServerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}

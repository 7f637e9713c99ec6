package com.torvatec.mtgchaos;

/**
 * One card of the list: a title, a subtitle ("(Effect N)" for an effect card, empty otherwise) and
 * a body, which may hold line breaks and bullets.
 */
public class CardItem {
    private final String title;
    private final String subtitle;
    private final String body;

    public CardItem(String title, String subtitle, String body) {
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBody() {
        return body;
    }
}

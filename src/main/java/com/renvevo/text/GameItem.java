/*
 * A plain holder for one list row's title and console text, both empty strings until set.
 */
package com.renvevo.text;

public class GameItem
{
    String title = "";
    String console = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConsole() {
        return console;
    }

    public void setConsole(String console) {
        this.console = console;
    }

}

/*
 * Plain holder for one navigation drawer entry: icon resource, title and the fragment class it
 * opens.
 */
package net.torlalin.workometer_blue.models;

public class NavigationDrawerItem {
    public Integer resource;
    public String title;
    public Class fragmentClass;
}

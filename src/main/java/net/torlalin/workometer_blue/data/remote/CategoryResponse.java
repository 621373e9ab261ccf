/*
 * Holds a list of CategoryR entities in a mutable field that is filled through its setter after
 * the no-argument constructor.
 */
package net.torlalin.workometer_blue.data.remote;

import java.util.List;

import net.torlalin.workometer_blue.data.entity.CategoryR;

public class CategoryResponse<T> {

    private List<CategoryR> categories;

    public CategoryResponse() {

    }

    public List<CategoryR> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryR> categories) {
        this.categories = categories;
    }
}

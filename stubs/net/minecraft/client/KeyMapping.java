// Stand-in for the game's KeyMapping, of the current shape whose category is a registered record.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class KeyMapping {
    private final String name;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** One press of the key, as the game records it from the keyboard. */
    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public record Category(ResourceLocation id) {
        private static final List<Category> SORT_ORDER = new ArrayList<>();

        public static Category register(ResourceLocation id) {
            if (SORT_ORDER.stream().anyMatch(category -> category.id.equals(id))) {
                throw new IllegalArgumentException("Category " + id + " is already registered");
            }
            Category category = new Category(id);
            SORT_ORDER.add(category);
            return category;
        }
    }
}

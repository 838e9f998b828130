package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Stand-in for Minecraft's ItemGroup (class_1761): a creative tab with a title, an icon and its entries. */
public final class class_1761 {

    private final class_2561 displayName;
    private final Supplier<class_1799> icon;
    private final EntryCollector entryCollector;

    private class_1761(Builder builder) {
        this.displayName = builder.displayName;
        this.icon = builder.icon;
        this.entryCollector = builder.entryCollector;
    }

    public class_2561 getDisplayName() {
        return displayName;
    }

    public class_1799 getIcon() {
        // Calls the supplier on every call in this stub, unlike Minecraft, which keeps the first
        // stack it gets.
        return icon.get();
    }

    /** The stacks the tab shows, collected afresh, as the game does when the tab is opened. */
    public List<class_1799> getDisplayStacks(boolean hasPermissions) {
        List<class_1799> stacks = new ArrayList<>();
        // Keeps duplicate items in this stub, unlike Minecraft, which throws when the same stack
        // is added twice.
        entryCollector.accept(new DisplayContext(hasPermissions), item -> stacks.add(new class_1799(item)));
        return stacks;
    }

    public record DisplayContext(boolean hasPermissions) {}

    public interface Entries {
        /** add */
        void method_45421(class_1792 item);
    }

    public interface EntryCollector {
        void accept(DisplayContext displayContext, Entries entries);
    }

    public static final class Builder {

        private class_2561 displayName;
        private Supplier<class_1799> icon;
        private EntryCollector entryCollector;

        /** displayName */
        public Builder method_47321(class_2561 displayName) {
            this.displayName = displayName;
            return this;
        }

        /** icon */
        public Builder method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        /** entries */
        public Builder method_47317(EntryCollector entryCollector) {
            this.entryCollector = entryCollector;
            return this;
        }

        /** build */
        public class_1761 method_47324() {
            return new class_1761(this);
        }
    }
}

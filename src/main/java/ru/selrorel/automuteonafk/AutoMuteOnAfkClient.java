/*
 * Each client tick, this class polls the toggle key and asks the runtime whether the master volume
 * should change for the current window focus. When it should, it applies the new volume, saves the
 * options and shows an action-bar message. Most of the class builds the toggle KeyMapping through
 * reflection, matching whatever constructor and key-category type the running game offers.
 * KEY_CATEGORY is resolved before TOGGLE_KEY is created because static fields initialise in
 * declaration order and createKey passes KEY_CATEGORY into its constructor arguments.
 */
package ru.selrorel.automuteonafk;

import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;

public final class AutoMuteOnAfkClient {
    private static final String KEY_CATEGORY_TRANSLATION = "automuteonafk.key.category";
    private static final String KEY_CATEGORY_NAMESPACE = AutoMuteOnAfkCommon.MOD_ID;
    private static final String KEY_CATEGORY_PATH = AutoMuteOnAfkCommon.MOD_ID;
    /**
     * This must stay above TOGGLE_KEY. If it were moved below, createKey would see null and every
     * category parameter would be resolved per constructor instead.
     */
    private static final Object KEY_CATEGORY = resolveKeyCategoryValue();
    /**
     * This single instance holds the stored volume and muted flag between ticks.
     */
    private static final AutoMuteOnAfkRuntime RUNTIME = new AutoMuteOnAfkRuntime();
    /**
     * The value is null when no constructor fit; toggleKey and pollToggleKey both allow for that.
     */
    private static final KeyMapping TOGGLE_KEY = createKey("automuteonafk.key.toggle");

    private AutoMuteOnAfkClient() {
    }

    public static KeyMapping toggleKey() {
        return TOGGLE_KEY;
    }

    public static void handleClientTick(Minecraft minecraft) {
        if (minecraft == null || minecraft.options == null) {
            return;
        }

        // toggleEnabled flips the field on this same object, so a key press handled by
        // pollToggleKey below already affects the runtime call in this tick.
        AutoMuteOnAfkConfig config = AutoMuteOnAfkCommon.getConfig();
        pollToggleKey(minecraft);

        float current = minecraft.options.getSoundSourceVolume(SoundSource.MASTER);
        // tick returns null when nothing should change, so the options are only written on a real
        // transition.
        AutoMuteOnAfkRuntime.VolumeTransition transition = RUNTIME.tick(config.enabled, minecraft.isWindowActive(), current);
        if (transition == null) {
            return;
        }

        // For example, at master volume 0.7, losing focus sets 0.0 and regaining focus sets 0.7
        // again. Saving after each change persists the value that was just applied.
        minecraft.options.getSoundSourceOptionInstance(SoundSource.MASTER).set((double) transition.updatedVolume());
        minecraft.options.save();

        if (config.showMessages) {
            Component message = transition.kind() == AutoMuteOnAfkRuntime.VolumeTransition.Kind.MUTED
                    ? Component.translatable("automuteonafk.message.muted")
                    : Component.translatable("automuteonafk.message.restored");
            showActionBar(minecraft, message);
        }
    }

    private static void pollToggleKey(Minecraft minecraft) {
        if (TOGGLE_KEY == null) {
            return;
        }

        boolean toggled = false;
        boolean enabled = false;
        // This drains every click queued since the last tick, and each click flips enabled. Two
        // presses in one tick therefore cancel out, and only one message shows, reporting the
        // final state.
        while (TOGGLE_KEY.consumeClick()) {
            enabled = AutoMuteOnAfkCommon.toggleEnabled();
            toggled = true;
        }

        if (toggled) {
            showActionBar(minecraft, Component.translatable(enabled
                    ? "automuteonafk.message.enabled"
                    : "automuteonafk.message.disabled"));
        }
    }

    /**
     * The method tries the gui object first and falls back to its public hud field. It silently
     * does nothing when neither exposes setOverlayMessage.
     */
    private static void showActionBar(Minecraft minecraft, Component message) {
        Object gui = minecraft.gui;
        if (gui == null) {
            return;
        }

        if (setOverlayMessageOn(gui, message)) {
            return;
        }

        // Some game versions keep the overlay message on a separate "hud" object
        try {
            // getField only sees public fields, so a non-public hud field is treated as absent.
            Object hud = gui.getClass().getField("hud").get(gui);
            if (hud != null) {
                setOverlayMessageOn(hud, message);
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Returns false when the target has no public setOverlayMessage(Component, boolean) or the
     * call throws. The false argument is passed as the method's second parameter.
     */
    private static boolean setOverlayMessageOn(Object target, Component message) {
        try {
            target.getClass().getMethod("setOverlayMessage", Component.class, boolean.class)
                    .invoke(target, message, false);
            return true;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    // KeyMapping constructors differ between game versions, so a matching one is picked reflectively
    private static KeyMapping createKey(String translationKey) {
        // getConstructors has no guaranteed order. The first constructor whose arguments can be
        // built and that instantiates without error wins.
        for (Constructor<?> constructor : KeyMapping.class.getConstructors()) {
            try {
                // A null result means the shape is unsupported. A thrown exception, from category
                // resolution or newInstance, also moves on to the next constructor.
                Object[] args = buildKeyMappingArguments(constructor.getParameterTypes(), translationKey, KEY_CATEGORY);
                if (args == null) {
                    continue;
                }
                return (KeyMapping) constructor.newInstance(args);
            } catch (ReflectiveOperationException ignored) {
            }
        }

        System.err.println("[AutoMuteOnAfk] Failed to construct KeyMapping for " + translationKey
                + ", keybind will be disabled on this game version. Constructors="
                + Arrays.toString(KeyMapping.class.getConstructors()));
        return null;
    }

    // Falls back to the plain translation key when no constructor takes a category object
    private static Object resolveKeyCategoryValue() {
        // Parameter types that buildKeyMappingArguments fills directly are skipped. Any other type
        // is treated as a possible category class, and the first one that resolves to a non-null
        // instance is returned.
        for (Constructor<?> constructor : KeyMapping.class.getConstructors()) {
            Class<?>[] parameterTypes = constructor.getParameterTypes();
            for (Class<?> type : parameterTypes) {
                if (type == String.class || type == int.class || type == Integer.class
                        || type == InputConstants.Type.class || isInputKeyType(type)) {
                    continue;
                }
                try {
                    Object category = resolveCategoryInstance(type);
                    if (category != null) {
                        return category;
                    }
                } catch (ReflectiveOperationException ignored) {
                }
            }
        }

        return KEY_CATEGORY_TRANSLATION;
    }

    /**
     * Resolution order is: String, then a freshly created category from a factory, then an
     * existing category with the same id. Throwing at the end makes buildKeyMappingArguments fail
     * for that constructor.
     */
    private static Object resolveCategoryInstance(Class<?> categoryType) throws ReflectiveOperationException {
        if (categoryType == String.class) {
            return KEY_CATEGORY_TRANSLATION;
        }
        Object customCategory = tryRegisterCustomCategory(categoryType);
        if (customCategory != null) {
            return customCategory;
        }

        Object existingCategory = findExistingCategoryById(categoryType, KEY_CATEGORY_NAMESPACE, KEY_CATEGORY_PATH);
        if (existingCategory != null) {
            return existingCategory;
        }

        throw new ReflectiveOperationException("Unable to resolve custom key category for " + categoryType.getName());
    }

    // Tries static factories taking an identifier first, then any single-argument factory
    private static Object tryRegisterCustomCategory(Class<?> categoryType) {
        // First pass: only static single-argument factories that return the category type and take
        // a non-String parameter. The argument is built as an identifier for
        // automuteonafk:automuteonafk.
        for (Method method : categoryType.getDeclaredMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) || method.getReturnType() != categoryType) {
                continue;
            }
            if (method.getParameterCount() != 1 || method.getParameterTypes()[0] == String.class) {
                continue;
            }
            try {
                Object argument = createIdentifierFor(method.getParameterTypes()[0], KEY_CATEGORY_NAMESPACE, KEY_CATEGORY_PATH);
                if (argument == null) {
                    continue;
                }
                method.setAccessible(true);
                Object value = method.invoke(null, argument);
                if (value != null) {
                    return value;
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }

        // Second pass: String parameters are also accepted, and they receive the combined
        // "automuteonafk:automuteonafk" text.
        for (Method method : categoryType.getDeclaredMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) || method.getReturnType() != categoryType) {
                continue;
            }
            if (method.getParameterCount() != 1) {
                continue;
            }
            Class<?> parameterType = method.getParameterTypes()[0];
            try {
                Object argument;
                if (parameterType == String.class) {
                    argument = KEY_CATEGORY_NAMESPACE + ":" + KEY_CATEGORY_PATH;
                } else {
                    argument = createIdentifierFor(parameterType, KEY_CATEGORY_NAMESPACE, KEY_CATEGORY_PATH);
                }
                if (argument == null) {
                    continue;
                }
                method.setAccessible(true);
                Object value = method.invoke(null, argument);
                if (value != null) {
                    return value;
                }
            } catch (ReflectiveOperationException ignored) {
                // When the factory throws, an existing category with the same id is looked up
                // before the next method is tried.
                Object existing = findExistingCategoryById(categoryType, KEY_CATEGORY_NAMESPACE, KEY_CATEGORY_PATH);
                if (existing != null) {
                    return existing;
                }
            }
        }

        // If neither pass yields a category, the last resort is an existing category with a
        // matching id, or null.
        return findExistingCategoryById(categoryType, KEY_CATEGORY_NAMESPACE, KEY_CATEGORY_PATH);
    }

    // Returns null when the constructor shape is not supported
    private static Object[] buildKeyMappingArguments(Class<?>[] parameterTypes, String translationKey, Object resolvedCategory)
            throws ReflectiveOperationException {
        // Supported shapes have three to five parameters with the translation key first. Anything
        // else returns null so createKey skips that constructor.
        if (parameterTypes.length < 3 || parameterTypes.length > 5 || parameterTypes[0] != String.class) {
            return null;
        }

        // For example, (String, InputConstants.Type, int, String) becomes
        // ["automuteonafk.key.toggle", KEYSYM, KEY_UNKNOWN, "automuteonafk.key.category"].
        Object[] args = new Object[parameterTypes.length];
        args[0] = translationKey;
        int intArgIndex = 0;

        for (int i = 1; i < parameterTypes.length; i++) {
            Class<?> type = parameterTypes[i];
            if (type == InputConstants.Type.class) {
                args[i] = InputConstants.Type.KEYSYM;
            } else if (type == int.class || type == Integer.class) {
                // First int is the key code (unbound), any further ints default to 0
                args[i] = intArgIndex++ == 0 ? InputConstants.KEY_UNKNOWN : 0;
            } else if (type == String.class) {
                // Any String after the first parameter is taken to be the category name.
                args[i] = KEY_CATEGORY_TRANSLATION;
            } else if (isInputKeyType(type)) {
                // The key object is obtained through a reflective getOrCreate call, using
                // KEY_UNKNOWN so the key starts unbound.
                Method getOrCreate = InputConstants.Type.class.getMethod("getOrCreate", int.class);
                args[i] = getOrCreate.invoke(InputConstants.Type.KEYSYM, InputConstants.KEY_UNKNOWN);
            } else if (resolvedCategory != null && type.isInstance(resolvedCategory)) {
                args[i] = resolvedCategory;
            } else {
                args[i] = resolveCategoryInstance(type);
            }
        }

        return args;
    }

    private static boolean isInputKeyType(Class<?> type) {
        return "com.mojang.blaze3d.platform.InputConstants$Key".equals(type.getName());
    }

    /**
     * Tries static factories taking (namespace, path) or "namespace:path", then a (String, String)
     * constructor, then a (String) constructor. Returns null if all of them fail.
     */
    private static Object createIdentifierFor(Class<?> identifierType, String namespace, String path) {
        String combined = namespace + ":" + path;

        for (Method method : identifierType.getDeclaredMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) || method.getReturnType() != identifierType) {
                continue;
            }

            try {
                Object[] args = null;
                if (method.getParameterCount() == 2
                        && method.getParameterTypes()[0] == String.class
                        && method.getParameterTypes()[1] == String.class) {
                    args = new Object[]{namespace, path};
                } else if (method.getParameterCount() == 1 && method.getParameterTypes()[0] == String.class) {
                    args = new Object[]{combined};
                }
                if (args == null) {
                    continue;
                }

                method.setAccessible(true);
                Object value = method.invoke(null, args);
                if (value != null) {
                    return value;
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }

        try {
            Constructor<?> ctor = identifierType.getDeclaredConstructor(String.class, String.class);
            ctor.setAccessible(true);
            return ctor.newInstance(namespace, path);
        } catch (ReflectiveOperationException ignored) {
        }

        try {
            Constructor<?> ctor = identifierType.getDeclaredConstructor(String.class);
            ctor.setAccessible(true);
            return ctor.newInstance(combined);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    // Searches static category lists for an entry whose id matches the given identifier
    private static Object findExistingCategoryById(Class<?> categoryType, String namespace, String path) {
        // The identifier type is inferred from the category's own non-String factory parameter.
        // Without one, no id can be compared.
        Class<?> identifierType = findIdentifierType(categoryType);
        if (identifierType == null) {
            return null;
        }

        Object identifier = createIdentifierFor(identifierType, namespace, path);
        if (identifier == null) {
            return null;
        }

        // Only static List fields are scanned. A category matches when its id() result equals the
        // built identifier.
        for (Field field : categoryType.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || !List.class.isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object raw = field.get(null);
                if (!(raw instanceof List<?> categories)) {
                    continue;
                }
                for (Object category : categories) {
                    if (category == null || !categoryType.isInstance(category)) {
                        continue;
                    }
                    // If the category type has no declared id() method, the exception is caught
                    // and the rest of that list is skipped.
                    Method idMethod = categoryType.getDeclaredMethod("id");
                    idMethod.setAccessible(true);
                    Object idValue = idMethod.invoke(category);
                    if (identifier.equals(idValue)) {
                        return category;
                    }
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }

        return null;
    }

    private static Class<?> findIdentifierType(Class<?> categoryType) {
        // Returns the parameter type of the first static single-argument, non-String factory
        // returning the category type. getDeclaredMethods order is unspecified.
        for (Method method : categoryType.getDeclaredMethods()) {
            if (!Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            if (method.getReturnType() != categoryType) {
                continue;
            }
            if (method.getParameterCount() != 1) {
                continue;
            }
            if (method.getParameterTypes()[0] != String.class) {
                return method.getParameterTypes()[0];
            }
        }
        return null;
    }
}

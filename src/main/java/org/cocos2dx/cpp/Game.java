package org.cocos2dx.cpp;

// Hands to the C++ game what this layer has to tell it, kept where the game reads it.
public class Game {
    public static int itemBought = 0;

    public static void notifyItemBought(int item) {
        itemBought = item;
    }
}

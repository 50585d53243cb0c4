package com.norvanex.zhunzhun.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A sensitive-word filter: init builds a character trie (DFA) of the words, contains tells
 * whether a text holds any of them.
 */
public class SensitiveWordsUtils {

    private static final class Node {
        final Map<Character, Node> next = new HashMap<>();
        boolean end;
    }

    private static Node root = new Node();

    private SensitiveWordsUtils() {
    }

    /**
     * Replaces the word list. Blank entries are skipped; words are matched case-insensitively.
     */
    public static synchronized void init(Collection<String> words) {
        Node newRoot = new Node();
        if (words != null) {
            for (String word : words) {
                add(newRoot, word);
            }
        }
        root = newRoot;
    }

    public static void init(String[] words) {
        init(words == null ? null : Arrays.asList(words));
    }

    /**
     * Words separated by commas (half or full width), semicolons or line breaks.
     */
    public static void init(String words) {
        init(words == null ? null : Arrays.asList(words.split("[,，;；\\r\\n]+")));
    }

    private static void add(Node root, String word) {
        if (word == null) {
            return;
        }
        String w = word.trim().toLowerCase();
        if (w.isEmpty()) {
            return;
        }
        Node node = root;
        for (int i = 0; i < w.length(); i++) {
            char c = w.charAt(i);
            Node child = node.next.get(c);
            if (child == null) {
                child = new Node();
                node.next.put(c, child);
            }
            node = child;
        }
        node.end = true;
    }

    /**
     * True when text contains one of the words given to init.
     */
    public static boolean contains(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        String t = text.toLowerCase();
        Node current = root;
        for (int start = 0; start < t.length(); start++) {
            Node node = current;
            for (int i = start; i < t.length(); i++) {
                node = node.next.get(t.charAt(i));
                if (node == null) {
                    break;
                }
                if (node.end) {
                    return true;
                }
            }
        }
        return false;
    }
}

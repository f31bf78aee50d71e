package stubs;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in data for the outside search servers: the documents of a small data file, one per line
 * as "collection|id|text", searched word by word.
 */
public class Documents {

    /** One document: its id and the lower-cased words of its text. */
    public static class Document {
        public final String id;
        public final String text;
        public final List<String> words;

        Document(String id, String text) {
            this.id = id;
            this.text = text;
            this.words = words(text);
        }

        /** How often the word stands in the text. */
        public int count(String word) {
            int count = 0;
            for (String w : words) {
                if (w.equals(word)) {
                    count++;
                }
            }
            return count;
        }

        /** Whether the words of the phrase stand in the text one after the other. */
        public boolean containsPhrase(String phrase) {
            List<String> phraseWords = words(phrase);
            for (int i = 0; i + phraseWords.size() <= words.size(); i++) {
                if (!phraseWords.isEmpty() && words.subList(i, i + phraseWords.size()).equals(phraseWords)) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Map<String, List<Document>> collections = new HashMap<String, List<Document>>();

    public Documents(String path) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            for (String line; (line = in.readLine()) != null;) {
                String[] fields = line.split("\\|", 3);
                if (fields.length == 3 && !line.startsWith("#")) {
                    List<Document> documents = collections.get(fields[0]);
                    if (documents == null) {
                        documents = new ArrayList<Document>();
                        collections.put(fields[0], documents);
                    }
                    documents.add(new Document(fields[1], fields[2]));
                }
            }
        } finally {
            in.close();
        }
    }

    public boolean hasCollection(String name) {
        return collections.containsKey(name);
    }

    /** The documents of a collection holding every word of the query, in file order. */
    public List<Document> matchingAllWords(String collection, String query) {
        List<Document> hits = new ArrayList<Document>();
        List<String> queryWords = words(query);
        if (queryWords.isEmpty() || !hasCollection(collection)) {
            return hits;
        }
        for (Document document : collections.get(collection)) {
            if (document.words.containsAll(queryWords)) {
                hits.add(document);
            }
        }
        return hits;
    }

    public List<Document> collection(String name) {
        List<Document> documents = collections.get(name);
        return documents == null ? new ArrayList<Document>() : documents;
    }

    public static List<String> words(String text) {
        List<String> words = new ArrayList<String>();
        for (String word : text.toLowerCase(Locale.ENGLISH).split("[^a-z0-9]+")) {
            if (word.length() > 0) {
                words.add(word);
            }
        }
        return words;
    }
}

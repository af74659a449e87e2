/*
 * Holds one poll or contest item of the poll-info response, told apart by the type string. A
 * contest reaches its question through relations.poll.data, which is itself a Datum. A poll inside
 * a contest points back through attributes.contestId, an Integer so that it can be null.
 * hasQuestions is true only when the options list exists and has at least one entry.
 */
package com.calteto.syrifen_kernel.model.APIResponsePollInfo;

import java.util.List;

/**
 * A poll ("poll") or a contest ("contest"). A contest's question is the poll in its relations;
 * a poll that belongs to a contest carries the contest's id.
 */
public class Datum {

    private int id;
    private String type;
    private Attributes attributes;
    private Relations relations;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public Relations getRelations() {
        return relations;
    }

    public static class Attributes {
        private String title;
        private Integer contestId;
        private String prize;
        private List<String> options;

        public String getTitle() {
            return title;
        }

        public Integer getContestId() {
            return contestId;
        }

        public String getPrize() {
            return prize;
        }

        public List<String> getOptions() {
            return options;
        }

        public boolean hasQuestions() {
            return options != null && !options.isEmpty();
        }
    }

    public static class Relations {
        private Poll poll;

        public Poll getPoll() {
            return poll;
        }
    }

    public static class Poll {
        private Datum data;

        public Datum getData() {
            return data;
        }
    }
}

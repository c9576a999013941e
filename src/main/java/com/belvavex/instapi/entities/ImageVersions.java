/*
 * Wraps the list of Candidate sizes one image is offered in.
 */
package com.belvavex.instapi.entities;

import java.util.List;

/**
 * The sizes an image comes in.
 */
public class ImageVersions {
    private List<Candidate> candidates;

    public List<Candidate> getCandidates() {
        return candidates;
    }
}

/*
 * Checks that loading a picture's brief from an in-process content server leaves the collection
 * mark already stored for that picture in place. The server's address reaches the app through the
 * api.base.url system property. stop clears that property and closes the server and the database
 * afterwards.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ResourceState;

import contentserver.ContentServer;

import java.io.File;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRepositoryTest {
    private ContentServer server;

    @After
    public void stop() {
        server.stop();
        System.clearProperty("api.base.url");
        AppDataBase.instance.close();
        AppDataBase.instance = null;
    }

    @Test
    public void aNewBriefKeepsTheUsersCollectionMark() throws Exception {
        // Port 0 lets the server choose a free port; baseUrl then reports it.
        server = ContentServer.start(0, new File("stubs/contentserver/data"));
        System.setProperty("api.base.url", server.baseUrl());
        // The row is seeded, the brief loaded and the row read back on a worker thread.
        ResourceState collected = Executors.newSingleThreadExecutor().submit(() -> {
            AppDataBase.companion.getDatabase().getResourceStatusDao().insert(new ResourceState("house", "House", "", null, null,
                    "Ready", null, 1, 1234L, 0, 0, null, 0, 0, null));
            TaskRepository.loadBrief("house");
            return AppDataBase.companion.getDatabase().getResourceStatusDao().getById("house");
        }).get();
        // isCollect and collectTime match the seeded row even after loadBrief.
        assertEquals(Integer.valueOf(1), collected.isCollect);
        assertEquals(Long.valueOf(1234L), collected.collectTime);
    }
}

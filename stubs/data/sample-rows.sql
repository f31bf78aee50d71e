-- Stand-in content for the sample database (made up): loaded by stubs.StandIns after
-- src/main/resources/schema.sql.

-- Topic index: topics, their meta index ids and the words of each topic
INSERT INTO topic VALUES (101, 'Abraham Lincoln', 'abraham lincoln');
INSERT INTO topic VALUES (102, 'Lincoln&ndash;Douglas debates', 'lincoln douglas debates');
INSERT INTO topic VALUES (103, 'Stephen A. Douglas', 'stephen a douglas');
INSERT INTO topic VALUES (104, 'Ulysses S. Grant', 'ulysses s grant');
INSERT INTO topic VALUES (105, 'American Civil War', 'american civil war');
INSERT INTO meta_index VALUES (1001, 101, 3);
INSERT INTO meta_index VALUES (1002, 102, 3);
INSERT INTO meta_index VALUES (1003, 103, 3);
INSERT INTO meta_index VALUES (1004, 104, 3);
INSERT INTO meta_index VALUES (1005, 105, 3);
INSERT INTO meta_index_search VALUES (1001, 101, 0, 'abraham', 'abraham lincoln', 'Abraham Lincoln', 2, 12, 3);
INSERT INTO meta_index_search VALUES (1001, 101, 0, 'lincoln', 'abraham lincoln', 'Abraham Lincoln', 2, 12, 3);
INSERT INTO meta_index_search VALUES (1002, 102, 0, 'lincoln', 'lincoln douglas debates', 'Lincoln&ndash;Douglas debates', 3, 4, 1);
INSERT INTO meta_index_search VALUES (1002, 102, 0, 'douglas', 'lincoln douglas debates', 'Lincoln&ndash;Douglas debates', 3, 4, 1);
INSERT INTO meta_index_search VALUES (1002, 102, 0, 'debate', 'lincoln douglas debates', 'Lincoln&ndash;Douglas debates', 3, 4, 1);
INSERT INTO meta_index_search VALUES (1003, 103, 0, 'stephen', 'stephen a douglas', 'Stephen A. Douglas', 3, 5, 2);
INSERT INTO meta_index_search VALUES (1003, 103, 0, 'douglas', 'stephen a douglas', 'Stephen A. Douglas', 3, 5, 2);
INSERT INTO meta_index_search VALUES (1004, 104, 0, 'ulysses', 'ulysses s grant', 'Ulysses S. Grant', 3, 9, 2);
INSERT INTO meta_index_search VALUES (1004, 104, 0, 'grant', 'ulysses s grant', 'Ulysses S. Grant', 3, 9, 2);
INSERT INTO meta_index_search VALUES (1005, 105, 0, 'american', 'american civil war', 'American Civil War', 3, 20, 4);
INSERT INTO meta_index_search VALUES (1005, 105, 0, 'civil', 'american civil war', 'American Civil War', 3, 20, 4);
INSERT INTO meta_index_search VALUES (1005, 105, 0, 'war', 'american civil war', 'American Civil War', 3, 20, 4);
INSERT INTO thes_deploy VALUES (102, 101, 29, 0, 1, 1);
INSERT INTO thes_deploy VALUES (103, 102, 29, 1, 1, 2);

-- Documents (content source type 1 is EB) and the topics they belong to
INSERT INTO cntnt_src_meta_index VALUES (1001, 501, 1, 1);
INSERT INTO cntnt_src_meta_index VALUES (1005, 501, 1, 2);
INSERT INTO cntnt_src_meta_index VALUES (1005, 502, 1, 1);
INSERT INTO cntnt_src_meta_index VALUES (1004, 503, 1, 1);
INSERT INTO cntnt_src_meta_index VALUES (1004, 502, 1, 2);

-- OEC articles, edit units, index entries, topic maps and the thesaurus
INSERT INTO oecx_toc VALUES (501, 601, 1, NULL);
INSERT INTO oecx_toc VALUES (502, 602, 1, NULL);
INSERT INTO oecx_toc VALUES (503, 603, 1, NULL);
INSERT INTO oecx_edit_unit VALUES (7001, 601, 1);
INSERT INTO oecx_edit_unit VALUES (7002, 601, 2);
INSERT INTO oecx_edit_unit VALUES (7003, 602, 1);
INSERT INTO oecx_edit_unit VALUES (7004, 603, 1);
INSERT INTO oecx_section VALUES (7001, 'lincoln-1', 1);
INSERT INTO oecx_section VALUES (7003, 'civilwar-1', 1);
INSERT INTO oecx_index_entry VALUES (9001, 1001, 7001, 501, 601, 'Lincoln, Abraham',
  '<index_entry><headword>Lincoln, Abraham</headword><biography>Sixteenth president of the United States (1861&ndash;65).</biography></index_entry>',
  '<topicmap>
  <topicType name="Biography"/>
  <topicType name="Politics &mdash; United States"/>
  <topicType name="Discard"/>
</topicmap>');
INSERT INTO oecx_index_entry VALUES (9002, 1005, 7003, 502, 602, 'Civil War, American',
  '<index_entry><headword>Civil War, American</headword><summary>War between the Union and the Confederacy.</summary></index_entry>',
  '<topicmap><topicType name="Military history"/><topicType name="Reconstruction"/></topicmap>');
INSERT INTO oecx_index_entry VALUES (9003, 1004, 7004, 503, 603, 'Grant, Ulysses S.',
  '<index_entry><headword>Grant, Ulysses S.</headword></index_entry>', NULL);
INSERT INTO oecx_index_hook_lookups VALUES (8001, 9001);
INSERT INTO oecx_index_hook_lookups VALUES (8002, 9002);
INSERT INTO oecx_thes_structure VALUES (1001, 7001,
  '<thesaurus><term>Lincoln, Abraham</term><broader>Presidents of the United States</broader></thesaurus>');
INSERT INTO oecx_thes_structure VALUES (1005, 7003,
  '<thesaurus><term>Civil War, American</term><narrower>Gettysburg, Battle of</narrower></thesaurus>');
INSERT INTO bol_idx_vw VALUES (3001, 0, 'ix', 10, 0);
INSERT INTO bol_idx_vw VALUES (3002, 7001, 'aa', 10, 1);
INSERT INTO bol_idx_vw VALUES (3003, 7002, 'by', 10, 2);
INSERT INTO bol_idx_vw VALUES (3004, 0, 'ix', 11, 0);
INSERT INTO bol_idx_vw VALUES (3005, 7003, 'aa', 11, 1);

-- Lookup ids
INSERT INTO bcdterm2001 VALUES (1, 'abraham lincoln');
INSERT INTO bcdterm2001 VALUES (2, 'civil war');
INSERT INTO bcdterm2002 VALUES (1, 'emancipation proclamation');
INSERT INTO bcdterm2002 VALUES (2, 'gettysburg address');

-- Reviewed web sites (the stored rating code is inverted by the code: 6 - code)
INSERT INTO igv_url VALUES (401, 'Lincoln Home National Historic Site', 'http://localhost/sites/lincoln-home', 1,
  'National Park Service', 'The Springfield home of Abraham Lincoln.');
INSERT INTO igv_url VALUES (402, 'The "Civil War" Archive', 'http://localhost/sites/civil-war', 2,
  'Civil War Trust', 'Battles and leaders of the war, Lincoln and Grant among them.');
INSERT INTO igv_url VALUES (403, 'Papers of Ulysses S. Grant', 'http://localhost/sites/grant-papers', 3,
  'Grant Library', 'Letters of the general and president.');

-- Videos (VastVideo and the Annals videos)
INSERT INTO vastvideo VALUES (301, '<video id="301"><title>Lincoln at Gettysburg</title></video>');
INSERT INTO vastvideo VALUES (302, '<video id="302"><title>Grant takes Richmond</title></video>');
INSERT INTO vastvideo VALUES (303, '<video id="303"><title>The Lincoln Memorial</title></video>');

-- Annals of America
INSERT INTO oecx_toc VALUES (901, 901, 0, '<article><title>Second Inaugural Address</title></article>');
INSERT INTO oecx_alpha_annals VALUES (1, '<author>Abraham Lincoln</author>');
INSERT INTO oecx_alpha_annals_info VALUES (901, 'March 4, 1865', 1);
INSERT INTO oecx_xml_assembly VALUES (201, '<image><caption>Portrait of Abraham Lincoln</caption></image>');
INSERT INTO oecx_xml_assembly VALUES (202, '<image><caption>Lincoln and his generals</caption></image>');
INSERT INTO oecx_binary VALUES (2201, 80, 60);
INSERT INTO oecx_binary VALUES (2202, 60, 90);
INSERT INTO oecx_xml_assembly_def VALUES (201, 2201);
INSERT INTO oecx_xml_assembly_def VALUES (202, 2202);

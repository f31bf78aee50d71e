-- Tables that the search code's SQL reads (H2 in Oracle mode stands in for Oracle).

-- OEC content
CREATE TABLE oecx_toc (toc_id INT PRIMARY KEY, article_id INT, seq_nbr INT, xml_content CLOB);
CREATE TABLE oecx_edit_unit (edit_unit_id INT PRIMARY KEY, article_id INT, seq_nbr INT);
CREATE TABLE oecx_section (edit_unit_id INT, tockey VARCHAR(64), section_seq_nbr INT);
CREATE TABLE oecx_index_entry (idx_struct_id INT PRIMARY KEY, legacy_meta_index_id INT, edit_unit_id INT,
  toc_id INT, article_id INT, entry_head_text VARCHAR(400), xml_index_entry CLOB, xml_topic_map CLOB);
CREATE TABLE oecx_index_hook_lookups (hook_id INT, idx_struct_id INT);
CREATE TABLE oecx_thes_structure (legacy_meta_index_id INT, edit_unit_id INT, xml_thes_structure CLOB);
CREATE TABLE bol_idx_vw (idx_id INT, chld_id INT, tmap_typ_cd VARCHAR(8), seq_nbr INT, sub_seq_nbr INT);

-- Annals of America
CREATE TABLE oecx_alpha_annals_info (article_id INT PRIMARY KEY, article_date VARCHAR(64), author_id INT);
CREATE TABLE oecx_alpha_annals (author_id INT PRIMARY KEY, xml_browse_author VARCHAR(400));
CREATE TABLE oecx_xml_assembly (xml_assembly_id INT PRIMARY KEY, xml_content CLOB);
CREATE TABLE oecx_binary (binary_id INT PRIMARY KEY, thumbnail_height INT, thumbnail_width INT);
CREATE TABLE oecx_xml_assembly_def (xml_assembly_id INT, binary_id INT);

-- Multimedia and web sites
CREATE TABLE vastvideo (vvideo_id INT PRIMARY KEY, video_xml CLOB);
CREATE TABLE igv_url (url_id INT PRIMARY KEY, site_titl VARCHAR(400), site_url VARCHAR(400), rtg_typ_cd_id INT,
  inst VARCHAR(400), cntnt VARCHAR(4000));
CREATE TABLE bs_internet_guides (internet_guide_id INT PRIMARY KEY, xml_doc CLOB);

-- Books in print
CREATE TABLE bip_book (bip_id INT PRIMARY KEY, titl VARCHAR(400), isbn VARCHAR(20));
CREATE TABLE bip_auth (auth_id INT PRIMARY KEY, auth_nm VARCHAR(400));
CREATE TABLE bip_book_auth (bip_id INT, auth_id INT, seq_nbr INT);
CREATE TABLE bip_reviews (bip_id INT, isbn VARCHAR(20), review_text VARCHAR(4000));

-- Lookup ids
CREATE TABLE bcdterm2001 (idx_id INT PRIMARY KEY, term_ascii VARCHAR(400));
CREATE TABLE bcdterm2002 (idx_id INT PRIMARY KEY, term_ascii VARCHAR(400));

-- Topic index
CREATE TABLE topic (topic_id INT PRIMARY KEY, html_term VARCHAR(400), ascii_term VARCHAR(400));
CREATE TABLE meta_index (meta_index_id INT PRIMARY KEY, topic_id INT, usg_sub_typ_id INT);
CREATE TABLE meta_index_search (meta_index_id INT, topic_id INT, topic_alt_fl INT, token_ascii_txt VARCHAR(200),
  topic_ascii_txt VARCHAR(400), topic_html_txt VARCHAR(400), topic_token_cnt INT, cntnt_src_cnt INT,
  cntnt_src_typ_cnt INT);
CREATE TABLE thes_deploy (topic_id INT, spr_prnt_topic_id INT, usg_sub_typ_id INT, rel_fl INT, indent_lvl INT,
  seq_nbr INT);
CREATE TABLE cntnt_src_meta_index (meta_index_id INT, cntnt_src_id INT, cntnt_src_typ_id INT, sort_key INT);

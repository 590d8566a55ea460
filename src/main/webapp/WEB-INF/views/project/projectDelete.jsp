<%@ include file="../header.jspf" %>
<h1>Delete project ${project.description}?</h1>
<form method="post">
	<p><button>Delete</button> <a href="/user">Cancel</a></p>
</form>
</body>
</html>

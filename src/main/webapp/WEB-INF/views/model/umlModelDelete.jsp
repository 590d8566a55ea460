<%@ include file="../header.jspf" %>
<h1>Delete UML model ${umlModel.description}?</h1>
<form method="post">
	<p><button>Delete</button> <a href="/user">Cancel</a></p>
</form>
</body>
</html>
